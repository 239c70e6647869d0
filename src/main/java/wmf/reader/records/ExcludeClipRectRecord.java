package wmf.reader.records;

import app.codec.field.RectangleField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_EXCLUDECLIPRECT: removes the rectangle from the clip region. */
public final class ExcludeClipRectRecord extends RectangleField {

	@Override
	public final int getType() {
		return 0x0415;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.combineRegionTransformed(rect, 4);
		super.playOn(renderer, metafile, index);
	}
}
