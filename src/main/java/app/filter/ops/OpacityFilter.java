package app.filter.ops;

import app.hw.registers.BaseRecord2;
import app.dex.patch.context.CropState;
import app.dex.io.BinaryReader;
import emf.plus.records.RecordCodec;

public final class OpacityFilter extends RecordCodec
{
    @Override
    public final boolean readState(final BaseRecord2[] array, final BinaryReader reader, final CropState state) {
        // Skips the record's data: the base stream moves forward by the record's size.
        reader.getBaseStream().seek(array[0].getSize(), 1);
        return true;
    }
}
