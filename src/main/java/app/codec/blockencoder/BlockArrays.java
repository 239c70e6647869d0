/*
 * Allocates per-row block storage: an array of short maps and a BitArray for each row, placed in
 * slot 0 of the caller's outer arrays.
 */
package app.codec.blockencoder;

import app.collections2.BitArray;

public final class BlockArrays {
    /**
     * The scan decoder's name for allocateBlocks.
     */
    public static void allocate(int height, int width, short[][][][] bitMaps, BitArray[][] bits) {
        allocateBlocks(height, width, bitMaps, bits);
    }

    public static void allocateBlocks(int height, int width,
                                      short[][][][] bitMaps, BitArray[][] bits) {

        // Only index 0 of each outer array is filled, and the per-column short arrays stay null
        // for callers to allocate.
        bitMaps[0] = new short[height][][];
        bits[0] = new BitArray[height];

        for (int y = 0; y < height; y++) {
            bitMaps[0][y] = new short[width][];
            bits[0][y] = new BitArray(width);
        }
    }
}
