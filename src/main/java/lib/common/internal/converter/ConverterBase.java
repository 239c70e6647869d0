/*
 * Base for value codecs that serialize an object with a BinarySerializer whose listener is a chain
 * of per-type surrogates that subclasses add through register. encode writes a presence flag, then
 * a placeholder for the end position, then the object, and finally patches the placeholder. decode
 * reads the flag and the end position, deserializes, and then seeks to that end so reading
 * continues after the value even if deserialization stopped short or threw.
 */
package lib.common.internal.converter;

import app.io.streams.AsyncStream;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.ValueCodec;
import app.serialization.BinarySerializer;
import app.reflect.fixup.SurrogateSelectorChain;
import app.reflect.fixup.ValueHolder;
import app.reflect.fixup.ValueTransformer;
import app.dex.util.access.TypeUtil;

public abstract class ConverterBase implements ValueCodec {

    private final BinarySerializer converters = new BinarySerializer();
    private final SurrogateSelectorChain handlers = new SurrogateSelectorChain();

    protected ConverterBase() {
        // Surrogates added later through register land in this same chain, so the serializer sees
        // them without rewiring.
        this.converters.setListener(this.handlers);
    }

    protected final <T> void register(Class<T> type, ValueTransformer surrogate) {
        this.handlers.addSurrogate(TypeUtil.keyOf(type), new ValueHolder(255), surrogate);
    }

    @Override
    public final void encode(Object obj, BinaryWriter stream) {
        stream.writeBoolean(obj != null);
        if (obj == null) {
            return;
        }
        AsyncStream BaseStream = stream.getBaseStream();
        // The placeholder starts here: with the object beginning at 108 and ending at 150, the
        // code seeks back to 100, writes 150, then returns to 150.
        long position = BaseStream.getPosition();
        // Reserve space for the end position, then patch it once the object is written
        stream.writeLong(0L);
        this.converters.writeObject(BaseStream, obj);
        long position2 = BaseStream.getPosition();
        BaseStream.setPosition(position);
        stream.writeLong(position2);
        BaseStream.setPosition(position2);
    }

    @Override
    public final Object decode(BinaryReader stream) {
        if (!stream.readBoolean()) {
            return null;
        }
        // Absolute end position written by encode; the finally block restores it even when
        // readObject throws.
        long jReadUInt64 = stream.readUInt64();
        AsyncStream BaseStream = stream.getBaseStream();
        try {
            return this.converters.readObject(BaseStream);
        } finally {
            BaseStream.setPosition(jReadUInt64);
        }
    }
}
