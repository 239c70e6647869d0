package app.filter.ops;

import app.dex.patch.context.CropState;
import app.filter.core.internal.emf.plus.context.WriteContext;
import app.dex.io.BinaryReader;
import app.dex.io.BinaryWriter;
import app.filter.core.internal.emf.plus.records.ChunkBase;
import app.hw.registers.BaseRecord2;
import app.hw.registers.PlainRecord;

public class ReferenceWrapCodec extends ChunkBase {
    @Override
    public boolean readState(BaseRecord2[] target, BinaryReader io, CropState ctx) {
        target[0] = new PlainRecord(target[0]);
        return true;
    }

    @Override
    public void applyState(BaseRecord2 state, BinaryWriter io, WriteContext ctx) {
    }
}
