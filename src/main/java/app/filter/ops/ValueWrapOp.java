package app.filter.ops;

import app.dex.io.BinaryReader;
import app.dex.patch.context.CropState;
import app.hw.registers.BaseRecord2;
import app.hw.registers.GuardedShortRegister;
import emf.plus.records.RecordCodec;

/**
 * Replaces the record with a GuardedShortRegister. The length skipped comes from the register's
 * own size.
 */
public class ValueWrapOp extends RecordCodec {
    @Override
    public boolean readState(BaseRecord2[] records, BinaryReader reader, CropState state) {
        BaseRecord2 register = new GuardedShortRegister(records[0]);
        // The record's payload is not kept; step over it.
        reader.getBaseStream().seek(register.getSize(), 1);
        records[0] = register;
        return true;
    }
}
