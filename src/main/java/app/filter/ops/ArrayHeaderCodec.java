package app.filter.ops;

import app.dex.patch.context.CropState;
import app.filter.core.internal.emf.plus.context.WriteContext;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.filter.core.internal.emf.plus.records.ChunkBase;
import app.filter.core.internal.emf.plus.util.RecordCasts;
import app.hw.registers.BaseRecord2;
import app.filter.core.internal.model.Counter;

public class ArrayHeaderCodec extends ChunkBase {
    @Override
    public boolean readState(BaseRecord2[] target, BinaryReader io, CropState ctx) {
        Counter obj = new Counter(target[0]);
        obj.setCount(io.readInt32());
        target[0] = obj;
        return true;
    }

    @Override
    public void applyState(BaseRecord2 state, BinaryWriter io, WriteContext ctx) {
        Counter info = RecordCasts.castTo(state, Counter.class);
        io.writeInt32(info.getCount());
    }
}
