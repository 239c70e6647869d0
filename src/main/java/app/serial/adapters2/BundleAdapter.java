/*
 * Converts a PdfRecord to and from a binary stream: a presence flag, the count, then five nested
 * values written through codecs looked up in SerializerRegistry by type. decode reads the fields
 * back in exactly the order encode writes them and rebuilds the record through its setters, so the
 * two methods must change together.
 */
package app.serial.adapters2;

import lib.common.geometry.Bounds;
import app.pdf.model2.GraphicsState;
import app.pdf.model2.PdfRecord;
import app.pdf.model2.StreamInfo;
import app.pdf.model2.ValueEntry;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import app.dex.util.access.TypeUtil;

public class BundleAdapter implements ValueCodec {

    // Serialize a PdfRecord instance: the count as int32, then each component
    // through the codec found in the registry for its type.
    @Override
    public final void encode(Object obj, BinaryWriter writer) {
        // A false flag alone stands for null; decode sees it and returns null without reading
        // anything further.
        writer.writeBoolean(obj != null);
        if(obj == null) return;

        PdfRecord registry = (PdfRecord)obj;

        writer.writeInt32(registry.getCount());

        // Footer goes before header and both share the ValueEntry codec; decode reads them into
        // tail then head, so swapping either side misaligns every later field.
        ValueCodec adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(ValueEntry.class));
        adapter.encode(registry.getFooter(), writer);
        adapter.encode(registry.getHeader(), writer);

        // The adapter variable is reused and looked up afresh for each field type on every call.
        adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(StreamInfo.class));
        adapter.encode(registry.getInfo(), writer);

        adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(GraphicsState.class));
        adapter.encode(registry.getState(), writer);

        adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(Bounds.class));
        adapter.encode(registry.getLayout(), writer);

    }

    // Deserialize a PdfRecord in the same order as encode.
    @Override
    public final Object decode(BinaryReader reader) {
        if(!reader.readBoolean()) return null;

        // All values are read into locals before the record is built, so the setter order is free
        // but the read order must match encode.
        int key = reader.readInt32();

        ValueCodec adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(ValueEntry.class));
        ValueEntry tail = (ValueEntry)adapter.decode(reader);
        ValueEntry head = (ValueEntry)adapter.decode(reader);

        adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(StreamInfo.class));
        StreamInfo info = (StreamInfo)adapter.decode(reader);

        adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(GraphicsState.class));
        GraphicsState state = (GraphicsState)adapter.decode(reader);

        adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(Bounds.class));
        Bounds layout = (Bounds)adapter.decode(reader);

        PdfRecord registry = new PdfRecord();
        registry.setCount(key);
        registry.setFooter(tail);
        registry.setHeader(head);
        registry.setInfo(info);
        registry.setState(state);
        registry.setLayout(layout);

        return registry;
    }

}
