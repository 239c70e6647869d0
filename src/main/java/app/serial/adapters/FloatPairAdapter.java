/*
 * Reads a SizeF that starts with a boolean flag: true yields SizeF.zero() and consumes nothing
 * more, while false is followed by two floats taken in stream order.
 */
package app.serial.adapters;

import lib.common.geometry.SizeF;
import app.dex.io.BinaryReader;
import app.serial.registry.SerializerRegistry;

final class FloatPairAdapter extends SerializerRegistry.ReadAdapter {

    @Override
    public final Object read(BinaryReader binaryReader) {
        if (binaryReader.readBoolean()) {
            return SizeF.zero();
        }
        float f = binaryReader.readSingle();
        return new SizeF(f, binaryReader.readSingle());
    }

}
