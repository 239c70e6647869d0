package app.filter.ops;

import app.hw.registers.BaseRecord2;
import app.dex.patch.context.CropState;
import app.dex.io.BinaryReader;
import emf.plus.records.RecordCodec;

public final class OpacityFilter extends RecordCodec
{
    @Override
    public final boolean readState(final BaseRecord2[] array, final BinaryReader reader, final CropState state) {
        // Consumes no bytes. It only passes the record's alpha to the reader's base stream.
        reader.getBaseStream().setAlpha(array[0].getAlpha(), 1);
        return true;
    }
}
