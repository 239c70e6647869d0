/*
 * Holds decoding state as package-private fields that other classes in this package read and write
 * directly, with no accessors. reset reloads the configuration, clears the bit index and drops the
 * code table.
 */
package app.pak.internal;

final class DecodeState
{
    int position = 0;
    byte lowBits;
    byte highBits;

    int[] symbolLengths;
    int offset;
    int[] dictionary;
    int maxLength;
    int[] codeTable;
    int codeBase;

    int bitBuffer;
    int bitIndex;
    int tableSize;
    int remaining;
    int symbolCount;

    /**
     * Narrows lowBits and highBits to byte, so values outside -128..127 wrap. Array arguments are
     * kept by reference. position, bitBuffer, tableSize, remaining, symbolCount and codeBase keep
     * whatever values they had.
     */
    final void reset(int lowBits, int highBits, int[] symbolLengths, int offset, int[] dictionary, int maxLength)
    {
        this.bitIndex = 0;
        this.lowBits = (byte) lowBits;
        this.highBits = (byte) highBits;
        this.symbolLengths = symbolLengths;
        this.offset = offset;
        this.dictionary = dictionary;
        this.maxLength = maxLength;
        this.codeTable = null;
    }
}
