package app.filter.ops;

import app.codec.ArrayCodec2;
import app.filter.core.internal.emf.plus.codec.PointArrayCodec;
import app.dex.patch.context.CropState;
import app.filter.core.internal.emf.plus.context.WriteContext;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.filter.core.internal.emf.plus.records.ChunkBase;
import app.filter.core.internal.emf.plus.util.RecordCasts;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Point3;
import app.hw.registers.BaseRecord2;
import app.hw.registers.Table;

public class ListCodec extends ChunkBase {
    @Override
    public boolean readState(BaseRecord2[] target, BinaryReader io, CropState ctx) {
        Table obj = new Table(target[0]);
        obj.setSize4(io.readInt32());
        int len = io.readInt32();
        if (obj.isFlagSet((byte) 15 - 1)) {
            obj.setRows(ArrayCodec2.readArrayFrom(len, io));
        } else {
            obj.setRows(PointArrayCodec.readArray(len, io));
        }
        target[0] = obj;
        return true;
    }

    @Override
    public void applyState(BaseRecord2 state, BinaryWriter io, WriteContext ctx) {
        Table post = RecordCasts.castTo(state, Table.class);
        io.writeInt32(post.getSize4());
        io.writeInt32(post.getRows().length);
        boolean dense = post.isFlagSet((byte) 15 - 1);
        Point3[] data = post.getRows();

        if (dense) {
            ArrayCodec2.writeArray(data, io);
        } else {
            PointArrayCodec.writeArray(data, io);
        }
    }
}
