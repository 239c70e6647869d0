package lib.common.resources;

import lib.common.geometry.Color2;
import lib.common.geometry.OffsetStream;
import app.spline.Alignment;
import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import psd.effect.descriptor.DescriptorUtil;

public class LayerObjectEntry extends BaseChunk {
    private Color2 color = new Color2();
    private String name = "\u0000";
    private ClassIdentifier key = new ClassIdentifier("null");

    @Override
    public final int getLength() {
        // 4 for the version, 4 for the item count and 90 for the colour item, with the name and class id
        return Alignment.align4(98 + PsdIo.unicodeStringSize(this.name) + this.key.serializedSize());
    }

    @Override
    public final int getId() {
        return 1399800687;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    public final void setColor(Color2 value) {
        this.color = value.copy();
    }

    public final Color2 getColor() {
        return this.color.copy();
    }

    @Override
    public final void writeBody(OffsetStream stream, int length) {
        writeHeader(stream);
        long start = stream.getPosition();
        stream.write(ByteCodec.intToBytes(16));
        PsdIo.writeUnicodeString(stream, this.name);
        this.key.writeTo(stream);
        stream.write(ByteCodec.intToBytes(1));
        Color2 clonedColor = this.color.copy();
        DescriptorUtil.createRgbColorDescriptor(clonedColor.getRed(), clonedColor.getGreen(), clonedColor.getBlue())
                .writeWithKey(stream);
        Alignment.padTo4(stream, start);
    }

    public final void setNameAndKey(String value, ClassIdentifier id) {
        this.name = value;
        this.key = id;
    }
}
