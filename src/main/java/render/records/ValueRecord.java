package render.records;

import app.errors.ParseError;

final class ValueRecord extends ColorFillRecord2 {

	@Override
	public final void apply(RenderContext writer, EmfMetafile context, int type)
			throws ParseError {
		// The inherited colour becomes the background colour before the base handling runs.
		writer.writeColor(color);
		super.apply(writer, context, type);
	}

	@Override
	public final int getType() {
		return 25;
	}
}
