package app.codec.ops;

import app.binary.codec.BoxHelper;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.TransformData;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/**
 * Reads and writes a type 96 record: as type 97, with 8-bit text entries.
 */
public class MultiArrayOp extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        long start = reader.getBaseStream().getPosition() - 8L;
        TransformData node = new TransformData(nodes[0]);
        node.applyBag(BoxHelper.readBox(reader));
        node.setTier(reader.readInt32());
        node.setWeight(reader.readFloat());
        node.setHeight(reader.readFloat());
        node.setParts(ExceptionTableAttributeHandler.readTexts(reader, start, 1));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        TransformData node = TypeUtil.cast(current, TransformData.class);
        BoxHelper.writeBox(writer, node.getBag());
        writer.writeInt32(node.getTier());
        writer.writeFloat(node.getWeight());
        writer.writeFloat(node.getHeight());
        ExceptionTableAttributeHandler.writeTexts(writer, node.getParts(), 1);
    }
}
