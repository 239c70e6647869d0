package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.CountedBytesNode;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/** Reads and writes a type 106 record: the escape function, the data size and the data. */
public class ImageDataOp extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        CountedBytesNode node = new CountedBytesNode(nodes[0]);
        node.setWeight(reader.readInt32());
        node.setCount(reader.readInt32());
        if (node.getCount() < 0) {
            throw new IllegalArgumentException("Negative escape data length: " + node.getCount());
        }
        node.setBytes(reader.readBytes(node.getCount()));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        CountedBytesNode node = TypeUtil.cast(current, CountedBytesNode.class);
        writer.writeInt32(node.getWeight());
        writer.writeInt32(node.getBytes().length);
        writer.writeBytesRange(node.getBytes(), 0, node.getBytes().length);
    }
}
