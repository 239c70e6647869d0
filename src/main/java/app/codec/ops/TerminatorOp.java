package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.TextPayloadNode;
import encoding.charset.CodePage;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/**
 * Reads and writes a type 112 record: the flags, the name and data sizes, then the profile name
 * and the profile data.
 */
public class TerminatorOp extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        TextPayloadNode node = new TextPayloadNode(nodes[0]);
        node.setCount(reader.readInt32());
        node.setOffset(reader.readInt32());
        node.setLength(reader.readInt32());
        if (node.getOffset() < 0 || node.getLength() < 0) {
            throw new IllegalArgumentException("Negative profile length");
        }
        node.setData(reader.readBytes(node.getOffset() + node.getLength()));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        TextPayloadNode node = TypeUtil.cast(current, TextPayloadNode.class);
        byte[] name = CodePage.getASCII().encodeString(node.getText());
        writer.writeInt32(node.getCount());
        writer.writeInt32(name.length);
        writer.writeInt32(node.getPayload().length);
        writer.writeBytesRange(name, 0, name.length);
        writer.writeBytesRange(node.getPayload(), 0, node.getPayload().length);
    }
}
