/*
 * Reads an optional DrawColor: a false flag gives null and reads nothing more, and true is
 * followed by one int32 that is passed to DrawColor.
 */
package app.serial.adapters;

import app.dex.io.BinaryReader;
import app.graphics.text.DrawColor;
import app.serial.registry.SerializerRegistry;

final class WrappedValueAdapter extends SerializerRegistry.ReadAdapter {

    @Override
    public final Object read(BinaryReader binaryReader) {
        if (!binaryReader.readBoolean()) {
            return null;
        }
        return new DrawColor(binaryReader.readInt32());
    }

}
