package app.codec.core.io.format.patch.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.ValueNode;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/** Reads and writes a type 115 record: the layout mode as one int32. */
public class ByteOps extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        ValueNode node = new ValueNode(nodes[0]);
        node.setValue(reader.readInt32());
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 node, BinaryWriter writer, Counter state) {
        writer.writeInt32(TypeUtil.cast(node, ValueNode.class).getValue());
    }
}
