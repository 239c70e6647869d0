package app.serial.adapters;

import app.dex.io.BinaryReader;
import app.core.main.engine.internal.impl.serialization.Serializers.ReadAdapter;

final class IndexReader extends ReadAdapter {

    IndexReader() {
    }

    /**
     * Reads an unsigned 64-bit value of eight bytes.
     */
    @Override
    public final Object read(BinaryReader reader) {
        return reader.readUInt64();
    }
}
