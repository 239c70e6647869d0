package wmf.reader.records;

import app.codec.field.PointField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_OFFSETWINDOWORG: moves the window origin by the point. */
public final class OffsetWindowOrgRecord extends PointField {

	@Override
	public final int getType() {
		return 0x020F;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.translateFontBounds(point.x, point.y);
		super.playOn(renderer, metafile, index);
	}
}
