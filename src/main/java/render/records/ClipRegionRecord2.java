package render.records;

import app.errors.ParseError;

final class ClipRegionRecord2 extends RectRegionRecord
{
	@Override
	public final void apply(RenderContext context, EmfMetafile meta, int recordSize) throws ParseError
	{
		// Paints the region with the current brush before the base handling.
		context.fillShape(this.body);

		super.apply(context, meta, recordSize);
	}

	@Override
	public final int getType()
	{
		return 0x4a;
	}
}
