package render.records;

import app.errors.ParseError;

/**
 * The {@code SetIntegerRecord} class passes an integer value to the record
 * writer.
 */
final class SetIntegerRecord extends RecordBase1
{

    /**
     * Constructs a default instance.
     */
    SetIntegerRecord()
    {
    }

    /**
     * Constructs a default instance with the passed parameter as payload.
     *
     * @param payload the value to pass
     */
    SetIntegerRecord(final int payload)
    {
        super();
        // value is the inherited payload field. The no-argument constructor leaves it to the
        // superclass.
        this.value = payload;
    }

    @Override
    public final void apply(RenderContext ctrl, EmfMetafile context, int size) throws ParseError
    {
        // The value reaches the writer before the inherited apply runs.
        ctrl.setMode(this.value);
        super.apply(ctrl, context, size);
    }

    @Override
    public final int getType()
    {
        return 0x14;
    }
}
