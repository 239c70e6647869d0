package app.codec.ops;

import app.binary.codec.PairIo;
import app.codec.frame2.BaseNode2;
import app.codec.frame2.SinkPacket;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.dex.patch.base.PreviewFilter;
import app.dex.patch.context.Counter;
import app.dex.patch.context.CropState;
import app.dex.util.access.TypeUtil;

/** Reads and writes a type 53 record: the start point, the colour and the fill mode. */
public class ObjectRefOp extends PreviewFilter {
    @Override
    public boolean readState(BaseNode2[] nodes, BinaryReader reader, CropState state) {
        SinkPacket node = new SinkPacket(nodes[0]);
        node.writeTo(PairIo.readPair(reader));
        node.setId(reader.readInt32());
        node.setLength(reader.readInt32());
        nodes[0] = node;
        return true;
    }

    @Override
    public void applyState(BaseNode2 current, BinaryWriter writer, Counter state) {
        SinkPacket node = TypeUtil.cast(current, SinkPacket.class);
        PairIo.writePair(writer, node.getSink());
        writer.writeInt32(node.getId());
        writer.writeInt32(node.getLength());
    }
}
