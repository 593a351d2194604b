package com;

/**
 * One step over the words of a CipherState; the input and output blocks are passed along.
 */
interface BlockTransform {
    /**
     * Returns nothing, so any result goes into output or the state's words.
     */
    void transform(byte[] input, byte[] output);
}
