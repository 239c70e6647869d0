package render.records;

import app.errors.ParseError;

final class ClipRegionRecord2 extends RectBodyRecord
{
	@Override
	public final void apply(RenderContext context, EmfMetafile meta, int recordSize) throws ParseError
	{
		// Clips to the record's rectangle before the base handling.
		context.fillShape(this.body);

		super.apply(context, meta, recordSize);
	}

	@Override
	public final int getType()
	{
		return 0x4a;
	}
}
