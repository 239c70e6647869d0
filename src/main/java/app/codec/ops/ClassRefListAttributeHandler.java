package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.CountedBytesNode;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/** Reads and writes a type 104 record: the pixel format descriptor, kept as its bytes. */
public class ClassRefListAttributeHandler extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        CountedBytesNode node = new CountedBytesNode(nodes[0]);
        // The body is what the header size leaves after the 8 header bytes.
        node.setBytes(reader.readBytes(Math.max(node.getSize() - 8, 0)));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        CountedBytesNode node = TypeUtil.cast(current, CountedBytesNode.class);

        writer.writeBytesRange(node.getBytes(), 0, node.getBytes().length);
    }
}
