/*
 * Reads one unsigned 64-bit value and returns it as is, with no flag and no conversion.
 */
package app.serial.adapters;

import app.dex.io.BinaryReader;
import app.serial.registry.SerializerRegistry;

final class PassthroughAdapter extends SerializerRegistry.ReadAdapter {

    @Override
    public final Object read(BinaryReader binaryReader) {
        return binaryReader.readUInt64();
    }

}
