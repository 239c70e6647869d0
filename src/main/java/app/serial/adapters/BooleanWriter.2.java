package app.serial.adapters;

import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import app.serial.registry.SerializerRegistry;

/**
 * Casts to the primitive boolean type before writing the value.
 */
final class BooleanWriter extends SerializerRegistry.WriteAdapter2 {
    @Override
    public final void write(Object object, BinaryWriter writer) {
        writer.writeBoolean(TypeUtil.cast(object, Boolean.TYPE).booleanValue());
    }
}
