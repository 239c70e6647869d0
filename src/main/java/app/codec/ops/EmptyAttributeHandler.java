package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.OffsetRecord;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/** Reads and writes a type 109 record: the checksum and index of a font. */
public class EmptyAttributeHandler extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        OffsetRecord node = new OffsetRecord(nodes[0]);
        node.setOffset(reader.readInt32());
        node.setExtent(reader.readInt32());
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        OffsetRecord node = TypeUtil.cast(current, OffsetRecord.class);
        writer.writeInt32(node.getOffset());
        writer.writeInt32(node.getExtent());
    }
}
