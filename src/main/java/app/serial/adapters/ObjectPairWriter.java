/*
 * Writes a value cast to MutablePoint as two int32 values, x then y, with no leading flag, unlike
 * the flag-first readers in this package.
 */
package app.serial.adapters;

import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.MutablePoint;
import app.serial.registry.SerializerRegistry;

final class ObjectPairWriter extends SerializerRegistry.WriteAdapter2 {

    @Override
    public final void write(Object value, BinaryWriter binaryWriter) {
        MutablePoint cast = TypeUtil.cast(value, MutablePoint.class);
        binaryWriter.writeInt32(cast.getX());
        binaryWriter.writeInt32(cast.getY());
    }

}
