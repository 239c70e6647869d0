package app.codec.ops;

import app.codec.frame2.BaseNode2;
import app.codec.frame2.FlagNode;
import app.codec.records.LayerCodec;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;
import app.io.streams.ByteBuffer2;

/**
 * Reads and writes a type 75 record: the region data size, the combine mode, then the region.
 * A size of 0 carries no region.
 */
public class ConstantBytesOp extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        FlagNode node = new FlagNode(nodes[0]);
        node.setIndex(reader.readInt32());
        node.setMode(reader.readInt32());
        node.setKind(LayerCodec.readLayer(reader, node.getIndex()));
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        FlagNode node = TypeUtil.cast(current, FlagNode.class);
        byte[] regionBytes = new byte[0];
        // The region is written only when the read size was positive, as read took none otherwise.
        if (node.getIndex() > 0 && node.getKind() != null) {
            ByteBuffer2 buffer = new ByteBuffer2();
            try {
                BinaryWriter regionWriter = new BinaryWriter(buffer);
                try {
                    LayerCodec.writeLayer(regionWriter, node.getKind());
                    regionWriter.flush();
                    regionBytes = buffer.toByteArray();
                } finally {
                    regionWriter.dispose();
                }
            } finally {
                buffer.dispose();
            }
        }
        node.setIndex(regionBytes.length);
        writer.writeInt32(node.getIndex());
        writer.writeInt32(node.getValue());
        writer.writeBytesRange(regionBytes, 0, regionBytes.length);
    }
}
