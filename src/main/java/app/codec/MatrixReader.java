package app.codec;

import app.dex.io.BinaryReader;
import lib.common.data.Anchor;

public final class MatrixReader {

    // Reads a 5x5 block of values; they are consumed but not kept.
    public static Anchor readMatrix(BinaryReader r) {
        Anchor m = new Anchor();
        int[][] v = new int[5][];
        // Exactly 25 ints, 100 bytes, are always consumed.
        for (int i = 0; i < 5; i++) {
            int[] row = new int[5];
            for (int j = 0; j < 5; j++) {
                row[j] = r.readInt32();
            }
            v[i] = row;
        }
        return m;
    }
}
