package app.serial.adapters;

import app.dex.io.BinaryReader;
import app.core.main.engine.internal.impl.serialization.Serializers.ReadAdapter;

final class ObjectAdapter extends ReadAdapter {

    ObjectAdapter() {
    }

    /**
     * Reads one boolean and returns it boxed as the object value.
     */
    @Override
    public final Object read(BinaryReader reader) {
        return reader.readBoolean();
    }
}
