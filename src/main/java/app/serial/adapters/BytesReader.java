package app.serial.adapters;

import app.dex.io.BinaryReader;
import app.core.main.engine.internal.impl.serialization.Serializers.ReadAdapter;

final class BytesReader extends ReadAdapter {

    BytesReader() {
    }

    @Override
    public final Object read(BinaryReader reader) {
        // Reads one eight-byte double and returns it boxed.
        return reader.readDouble();
    }
}
