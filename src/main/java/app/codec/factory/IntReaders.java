/*
 * Reads either a single 32-bit integer or a fixed count of them in stream order.
 */
package app.codec.factory;

import app.dex.io.BinaryReader;

public class IntReaders {

    public static int readInt(final BinaryReader reader) {
        return reader.readInt32();
    }

    public static int[] readIntArray(final int count, final BinaryReader reader) {
        // A count of zero reads nothing and returns an empty array. A negative count throws when
        // the array is allocated.
        final int[] array = new int[count];
        for (int i = 0; i < array.length; ++i) {
            array[i] = reader.readInt32();
        }
        return array;
    }
}
