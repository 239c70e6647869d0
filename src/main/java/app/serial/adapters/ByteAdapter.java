package app.serial.adapters;

import app.dex.io.BinaryWriter;
import app.core.main.engine.internal.impl.serialization.Serializers.WriteAdapter2;
import app.dex.util.access.TypeUtil;

final class ByteAdapter extends WriteAdapter2 {

    ByteAdapter() {
    }

    /**
     * Writes a single byte. The value must cast to byte.
     */
    @Override
    public final void write(Object value, BinaryWriter writer) {
        writer.writeByte(TypeUtil.cast(value, byte.class));
    }
}
