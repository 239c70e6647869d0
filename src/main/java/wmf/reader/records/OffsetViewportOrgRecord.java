package wmf.reader.records;

import app.codec.field.PointField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_OFFSETVIEWPORTORG: moves the viewport origin by the point. */
public final class OffsetViewportOrgRecord extends PointField {

	@Override
	public final int getType() {
		return 0x0211;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.translateFontPosition(point.x, point.y);
		super.playOn(renderer, metafile, index);
	}
}
