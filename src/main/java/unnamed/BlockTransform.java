package unnamed;

/**
 * One step applied to a block; the rounds work on their shared CipherState.
 */
interface BlockTransform {
    /**
     * The rounds change only their CipherState; the tests expect both arrays to be left unchanged.
     */
    void apply(byte[] input, byte[] output);
}
