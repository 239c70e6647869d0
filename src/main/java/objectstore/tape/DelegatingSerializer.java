/*
 * Forwards encoding and decoding to a pair of registry adapters given at construction, adding no
 * framing of its own.
 */
package objectstore.tape;

import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;

public class DelegatingSerializer implements ValueCodec {
    private final SerializerRegistry.WriteAdapter2 writer;
    private final SerializerRegistry.ReadAdapter reader;

    public DelegatingSerializer(SerializerRegistry.WriteAdapter2 writer, SerializerRegistry.ReadAdapter reader) {
        this.writer = writer;
        this.reader = reader;
    }


    @Override
    public final void encode(final Object obj, final BinaryWriter writer) {
        // Here this.writer is the write adapter; the plain writer parameter is the binary output
        // handed to it.
        this.writer.write(obj, writer);
    }

    @Override
    public final Object decode(BinaryReader reader) {
        return this.reader.read(reader);
    }
}
