/*
 * Applies the record's stored value as the context's map mode, then runs the base class apply.
 */
package render.records;

import app.errors.ParseError;

final class PolyFillModeRecord extends WmfShortRecord {
    @Override
    public final void apply(RenderContext context, WmfImage metafile, int recordNumber) throws ParseError {
        context.setMapMode(value);
        // The base apply runs after the mode change, so it sees the updated context.
        super.apply(context, metafile, recordNumber);
    }

    @Override
    public final short getFunction() {
        return 259;
    }
}
