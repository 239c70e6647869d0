/*
 * Converts a GraphicsState to and from a binary stream: a presence flag, font and brush through
 * codecs looked up by type, then eight scalar fields. decode must read the same sequence encode
 * writes, because fields are recovered purely by their position in the stream.
 */
package app.serial.adapters2;

import app.model.ValueWrapper;
import app.pdf.model2.GraphicsState;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import app.dex.util.access.TypeUtil;
import xmp.model.XmpTreeNode;

public class ChunkAdapter implements ValueCodec {

    // Serialize a GraphicsState instance. Font and brush are delegated to the
    // codecs found in the registry; the remaining fields use primitive writers.
    @Override
    public final void encode(Object obj, BinaryWriter writer) {
        // Null becomes a single false flag and nothing else; decode returns null on reading it.
        writer.writeBoolean(obj != null);
        if(obj == null) return;

        GraphicsState info = (GraphicsState)obj;

        // Font uses the XmpTreeNode codec and brush the ValueWrapper codec; decode looks up the
        // same two types in the same order, so changing either lookup must be done on both sides.
        ValueCodec fontAdapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(XmpTreeNode.class));
        fontAdapter.encode(info.getFont(), writer);

        ValueCodec brAdapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(ValueWrapper.class));
        brAdapter.encode(info.getBrush(), writer);

        // The scalars follow in fixed order: three floats, blendMode as int32, two more floats,
        // then the two booleans; reordering breaks decode's positional reads.
        writer.writeFloat(info.getOpacity());
        writer.writeFloat(info.getDash());
        writer.writeFloat(info.getLineWidth());
        writer.writeInt32(info.getBlendMode());
        writer.writeFloat(info.getAlpha());
        writer.writeFloat(info.getMiter());
        writer.writeBoolean(info.isVisible());
        writer.writeBoolean(info.isEnabled());

    }

    // Deserialize a GraphicsState instance. Mirrors encode using the same codecs.
    @Override
    public final Object decode(BinaryReader reader) {
        if(!reader.readBoolean()) return null;

        ValueCodec fontAdapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(XmpTreeNode.class));
        XmpTreeNode font = (XmpTreeNode)fontAdapter.decode(reader);

        ValueCodec adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(ValueWrapper.class));
        ValueWrapper brush = (ValueWrapper)adapter.decode(reader);

        // These reads mirror encode's write order exactly; for example, lineWidth is the third
        // float and blendMode the only int32.
        float opacity = reader.readFloat();
        float dash = reader.readFloat();
        float lineWidth = reader.readFloat();
        int blendMode = reader.readInt32();
        float alpha = reader.readFloat();
        float miter = reader.readFloat();
        boolean visible = reader.readBoolean();
        boolean enabled = reader.readBoolean();

        // Setters run only after all reads, so their order can differ from the stream order
        // without any effect.
        GraphicsState info = new GraphicsState();
        info.setFont(font);
        info.setBrush(brush);
        info.setOpacity(opacity);
        info.setDash(dash);
        info.setLineWidth(lineWidth);
        info.setBlendMode(blendMode);
        info.setAlpha(alpha);
        info.setMiter(miter);
        info.setVisible(visible);
        info.setEnabled(enabled);

        return info;
    }

}
