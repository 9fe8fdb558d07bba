/*
 * Pins the behavior of the three rounds. Each test fills a CipherState with values from a
 * fixed-seed Random, applies one round, and folds every field into a single long that must equal a
 * recorded constant. Fields are handled in name order so the seeding and the hash do not depend on
 * reflection order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Random;

import org.junit.Test;

/**
 * Each round, applied to a state filled from a fixed seed, gives the same words as when these
 * tests were written, and leaves the byte arrays alone.
 */
public class CipherRoundsTest {

    private static final Field[] FIELDS = CipherState.class.getDeclaredFields();

    static {
        // getDeclaredFields returns fields in no guaranteed order, so sorting by name keeps both
        // seeding and hashing stable across JVMs.
        Arrays.sort(FIELDS, Comparator.comparing(Field::getName));
    }

    private static CipherState seededState() throws IllegalAccessException {
        CipherState state = new CipherState();
        // A fixed seed gives the same sequence of longs on every run, and each one goes to the
        // same field by sorted position.
        Random random = new Random(20261212L);
        for (Field field : FIELDS) {
            field.setLong(state, random.nextLong());
        }
        return state;
    }

    private static long digest(CipherState state) throws IllegalAccessException {
        long digest = 17;
        for (Field field : FIELDS) {
            // This is a polynomial hash over the fields in sorted order. Overflow simply wraps,
            // which is deterministic, so the result can be compared exactly.
            digest = digest * 1_000_003L + field.getLong(state);
        }
        return digest;
    }

    private static void applyOnce(BlockTransform round) {
        byte[] input = {1, 2, 3, 4};
        byte[] output = new byte[4];
        round.apply(input, output);
        // The arrays passed to apply must come back unchanged: the input as given and the output
        // still all zero.
        assertArrayEquals(new byte[]{1, 2, 3, 4}, input);
        assertArrayEquals(new byte[4], output);
    }

    @Test
    public void bitslicedRoundGivesTheRecordedState() throws Exception {
        CipherState state = seededState();
        applyOnce(new BitslicedRound(state));
        assertEquals(BITSLICED, digest(state));
    }

    @Test
    public void permutationRoundGivesTheRecordedState() throws Exception {
        CipherState state = seededState();
        applyOnce(new PermutationRound(state));
        assertEquals(PERMUTATION, digest(state));
    }

    @Test
    public void roundFunctionGivesTheRecordedState() throws Exception {
        CipherState state = seededState();
        applyOnce(new RoundFunction(state));
        assertEquals(ROUND_FUNCTION, digest(state));
    }

    /**
     * These constants depend on the seed, the field names in CipherState and each round's
     * arithmetic. Changing any of them changes the matching digest.
     */
    private static final long BITSLICED = -2904571255038728241L;
    private static final long PERMUTATION = 4359364458253431489L;
    private static final long ROUND_FUNCTION = 2664936736255011176L;
}
