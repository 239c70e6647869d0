package app.serial.adapters;

import app.dex.io.BinaryWriter;
import app.dex.util.access.TypeUtil;
import lib.common.geometry.Size;
import app.serial.registry.SerializerRegistry;

/**
 * Writes a Size as two int32s, width then height, as Cursor2 reads them.
 */
final class HeaderWriter extends SerializerRegistry.WriteAdapter2 {
    @Override
    public final void write(Object value, BinaryWriter writer) {
        Size size = TypeUtil.cast(value, Size.class);
        writer.writeInt32(size.getWidth());
        writer.writeInt32(size.getHeight());
    }
}
