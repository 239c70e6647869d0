package render.records;

import app.errors.ParseError;

/**
 * A {@code ShortStateRecord} stores a single short
 * value that modifies the state of the device context.
 */
final class ShortStateRecord extends WmfShortRecord
{

    // overrides WmfShortRecord

    // explained in superclass api
    @Override
    public final void apply(RenderContext dest, WmfImage map, int recordNumber)
        throws ParseError
    {
        dest.state.mode = this.value;
        super.apply(dest, map, recordNumber);
    }

    // explained in superclass api
    @Override
    public final short getFunction()
    {
        return 264;
    }

}
