/*
 * Reads a Size that starts with a boolean flag: true yields Size.empty() and reads nothing more,
 * while false is followed by two int32 values, the first kept before the second is read.
 */
package app.serial.adapters;

import lib.common.geometry.Size;
import app.dex.io.BinaryReader;
import app.serial.registry.SerializerRegistry;

final class IntPairAdapter extends SerializerRegistry.ReadAdapter {

    @Override
    public final Object read(BinaryReader binaryReader) {
        if (binaryReader.readBoolean()) {
            return Size.empty();
        }
        int i = binaryReader.readInt32();
        return new Size(i, binaryReader.readInt32());
    }

}
