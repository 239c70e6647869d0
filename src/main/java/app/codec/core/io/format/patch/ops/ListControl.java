package app.codec.core.io.format.patch.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.RefListNode;
import app.codec.records.ChunkCodec;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/** Reads and writes a type 82 record: the object index, then the logical font. */
public class ListControl extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        RefListNode node = new RefListNode(nodes[0]);
        node.setCount(reader.readInt32());
        node.setRefList(ChunkCodec.readChunk(reader));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        RefListNode node = TypeUtil.cast(current, RefListNode.class);
        writer.writeInt32(node.getCount());
        ChunkCodec.writeChunk(writer, node.getRefList());
    }
}
