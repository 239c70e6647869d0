/*
 * Consumes three 32-bit values and discards them, returning a new Flag that holds none of them.
 */
package app.codec;

import app.dex.io.BinaryReader;
import lib.common.data.Flag;

public final class PaddingReader {
    public static Flag readPadding(BinaryReader reader) {
        Flag padding = new Flag();
        reader.readInt32();
        reader.readInt32();
        reader.readInt32();
        return padding;
    }
}
