package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.RecordArrayHolder;
import app.codec.records.RectCodec;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;
import codec.state.Position;

/**
 * Reads and writes a type 119 record: the count of linked font ids, the ids, then 8 reserved
 * bytes.
 */
public class MethodEntriesAttributeHandler extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        RecordArrayHolder node = new RecordArrayHolder(nodes[0]);
        int count = reader.readInt32();
        if (count < 0 || count > (Integer.MAX_VALUE >>> 3)) {
            throw new IllegalArgumentException("Invalid font id count: " + count);
        }
        Position[] ids = new Position[count];
        for (int i = 0; i < count; i++) {
            ids[i] = RectCodec.readRect(reader);
        }
        node.setRecords(ids);
        // The reserved bytes are left to the reader, which skips the rest of the record.
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        Position[] ids = TypeUtil.cast(current, RecordArrayHolder.class).getRecords();
        writer.writeInt32(ids.length);
        for (Position id : ids) {
            RectCodec.writeRect(writer, id);
        }
        writer.writeLong(0L);
    }
}
