/*
 * Sets the context's background mode from its stored int value, then defers to the base apply.
 */
package render.records;

import app.errors.ParseError;

final class SaveDcRecord extends RecordBase1 {

    /**
     * Leaves the inherited value as the base class initialises it.
     */
    SaveDcRecord() {
    }

    SaveDcRecord(int value) {
        this.value = value;
    }

    @Override
    public final void apply(RenderContext context, EmfMetafile metafile, int recordNumber) throws ParseError {
        context.setBackgroundMode(value);
        super.apply(context, metafile, recordNumber);
    }

    @Override
    public final int getType() {
        // Fixed type code this record reports.
        return 18;
    }
}
