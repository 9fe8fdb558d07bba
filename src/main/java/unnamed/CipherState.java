/*
 * Holds only mutable long fields with no initializers, so a new instance starts with every word at
 * zero until a round writes to it. CipherRoundsTest reads and writes each field by reflection in
 * name order and hashes the results, so the set of field names is fixed by the digests recorded
 * there. Adding, removing or renaming a field changes which random value lands in each field and
 * changes every digest, while reordering declarations changes nothing.
 */
package unnamed;

/**
 * The words that BitslicedRound, PermutationRound and RoundFunction read and write; the rounds
 * share one instance and change it in place.
 */
final class CipherState {
    /**
     * Every field here must stay a non-final, non-private long. The test calls Field.setLong and
     * getLong without setAccessible, which fails on a private or final field and on a type that
     * cannot take a long.
     */
    long $, A, B, C, D, E, F, G, H, I, J, K;
    long L, M, N, O, P, Q, R, S, T, U, V, W;
    long X, Y, Z, ___3, a, aA, aB, aC, aD, aF, aG, aH;
    long aI, aJ, aK, aL, aM, aN, aO, aP, aQ, aR, aS, aT;
    long aU, aV, aW, aX, aY, aZ, aa, ab, ac, ad, ae, af;
    long ag, ah, ai, aj, ak, al, am, an, ao, ap, aq, ar;
    long as, at, au, av, aw, ax, ay, az, b, bA, bB, bC;
    long bD, bE, bF, bG, bH, bI, bJ, bK, bL, bM, bN, bO;
    long bP, bQ, bR, bS, bT, bU, bV, bW, bX, bY, bZ, ba;
    long bb, bc, bd, be, bf, bg, bh, bi, bj, bk, bl, bm;
    long bn, bo, bp, bq, br, bs, bt, bu, bv, bw, bx, by;
    long bz, c, ca, cb, cc, cd, ce, cf, cg, ch, ci, cj;
    long ck, cl, cm, cn, d, e, f, g, h, i, j, k;
    long l, m, n, o, p, q, r, s, slice0, slice1, slice10, slice100;
    long slice101, slice102, slice103, slice104, slice105, slice106, slice107, slice108, slice109, slice11, slice110, slice111;
    long slice112, slice113, slice114, slice115, slice116, slice117, slice118, slice119, slice12, slice120, slice121, slice122;
    long slice123, slice124, slice125, slice126, slice127, slice128, slice129, slice13, slice130, slice131, slice132, slice133;
    long slice134, slice135, slice136, slice137, slice138, slice139, slice14, slice140, slice141, slice142, slice143, slice144;
    long slice145, slice146, slice147, slice148, slice149, slice15, slice150, slice151, slice152, slice153, slice154, slice155;
    long slice156, slice157, slice158, slice159, slice16, slice160, slice161, slice162, slice163, slice164, slice165, slice166;
    long slice167, slice168, slice169, slice17, slice170, slice171, slice172, slice173, slice174, slice175, slice176, slice177;
    long slice178, slice179, slice18, slice180, slice181, slice19, slice2, slice20, slice21, slice22, slice23, slice24;
    long slice25, slice26, slice27, slice28, slice29, slice3, slice30, slice31, slice32, slice33, slice34, slice35;
    long slice36, slice37, slice38, slice39, slice4, slice40, slice41, slice42, slice43, slice44, slice45, slice46;
    long slice47, slice48, slice49, slice5, slice50, slice51, slice52, slice53, slice54, slice55, slice56, slice57;
    long slice58, slice59, slice6, slice60, slice61, slice62, slice63, slice64, slice65, slice66, slice67, slice68;
    long slice69, slice7, slice70, slice71, slice72, slice73, slice74, slice75, slice76, slice77, slice78, slice79;
    long slice8, slice80, slice81, slice82, slice83, slice84, slice85, slice86, slice87, slice88, slice89, slice9;
    long slice90, slice91, slice92, slice93, slice94, slice95, slice96, slice97, slice98, slice99, t, u;
    long v, w, w0, w1, w10, w100, w101, w102, w103, w104, w105, w106;
    long w107, w108, w109, w11, w110, w111, w112, w113, w114, w115, w116, w117;
    long w118, w119, w120, w121, w122, w123, w124, w125, w126, w127, w128, w129;
    long w13, w130, w131, w132, w133, w134, w135, w136, w137, w138, w139, w14;
    long w140, w141, w142, w143, w144, w145, w146, w147, w148, w149, w15, w150;
    long w151, w152, w153, w154, w155, w156, w157, w158, w159, w160, w161, w162;
    long w163, w164, w17, w18, w19, w2, w20, w21, w22, w23, w24, w25;
    long w26, w27, w28, w29, w3, w30, w31, w32, w33, w34, w35, w36;
    long w37, w38, w39, w40, w41, w42, w43, w44, w45, w47, w48, w49;
    long w5, w50, w51, w52, w53, w54, w55, w57, w58, w59, w6, w60;
    long w61, w62, w63, w64, w65, w66, w67, w68, w69, w7, w70, w71;
    long w72, w73, w74, w75, w76, w77, w78, w79, w8, w80, w81, w82;
    long w83, w84, w85, w86, w87, w88, w89, w9, w90, w91, w92, w93;
    /**
     * Because the test sorts by field name, the order of declarations has no effect. A new field
     * is seeded with whichever random value its name's sort position selects.
     */
    long w94, w95, w96, w97, w98, w99, x, y, z;
}
