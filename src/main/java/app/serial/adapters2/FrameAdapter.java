package app.serial.adapters2;

import app.pdf.model2.ImageData;
import app.pdf.model2.ValueEntry;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.serial.registry.SerializerRegistry;
import app.serial.registry.ValueCodec;
import app.dex.util.access.TypeUtil;
import xmp.model.XmpFloatValue;

/**
 * Codec for ImageData. The field order shared by encode and decode is the whole wire format. There
 * are no tags or lengths, so any change must be made on both sides at once.
 */
public class FrameAdapter implements ValueCodec {

    // Serialize an ImageData instance. Scalar fields use the primitive writers;
    // object fields are delegated to the codecs found in the registry.
    @Override
    public final void encode(Object obj, BinaryWriter writer) {
        // This presence flag is read first by decode. When it is false nothing else follows, and
        // decode returns null.
        writer.writeBoolean(obj != null);
        if(obj == null) return;

        // Masking keeps std in 0..255. For example, a std of -2 is written as 254, and decode's
        // byte cast turns 254 back into -2.
        ImageData data = (ImageData)obj;

        // The std byte is written as an unsigned int32.
        writer.writeInt32(data.getBits() & 0xFF);
        writer.writeInt32(data.getStride());
        writer.writeInt32(data.getColorDepth());
        writer.writeFloat(data.getScale());
        writer.writeFloat(data.getPosition());
        writer.writeDouble(data.getRatio());

        ValueCodec adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(ValueEntry.class));
        adapter.encode(data.getExtra(), writer);

        adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(int[].class));
        adapter.encode(data.getPalette(), writer);

         // Mask and shift share one codec.
         adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(XmpFloatValue.class));

         // Mask is written before shift. Decode reads two values in a row with the same codec, so
         // swapping these lines swaps the two fields.
         adapter.encode(data.getMask(), writer);
         adapter.encode(data.getClip(), writer);
    }

    // Deserialize an ImageData instance in the same order as encode.
    @Override
    public final Object decode(BinaryReader reader) {
        Class arrayType = int[].class;
        if(!reader.readBoolean()) return null;

        // Cast int32 back to byte to restore original std value.
        byte std = (byte)reader.readInt32();
        int pos = reader.readInt32();
        int scale = reader.readInt32();
        float ratio = reader.readFloat();
        float padding = reader.readFloat();
        double clip = reader.readDouble();

        ValueCodec adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(ValueEntry.class));
        ValueEntry text = (ValueEntry)adapter.decode(reader);

        adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(arrayType));
        int[] palette = (int[])TypeUtil.cast(adapter.decode(reader), arrayType);

        // Mask and shift share one codec.
        adapter = SerializerRegistry.findSerializer(TypeUtil.typeOf(XmpFloatValue.class));

        XmpFloatValue mask = (XmpFloatValue)adapter.decode(reader);
        XmpFloatValue shift = (XmpFloatValue)adapter.decode(reader);

        // The object is built only after every field has been read. A failed nested read therefore
        // never yields a partly filled ImageData.
        ImageData data = new ImageData();
        data.setBits(std);
        data.setStride(pos);
        data.setColorDepth(scale);
        data.setScale(ratio);
        data.setPosition(padding);
        data.setRatio(clip);
        data.setExtra(text);
        data.setPalette(palette);
        data.setMask(mask);
        data.setClip(shift);

        return data;
    }

}
