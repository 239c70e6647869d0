package wmf.reader.records;

import app.codec.field.PointField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SETWINDOWORG: the window origin. */
public final class SetWindowOrgRecord extends PointField {

	@Override
	public final int getType() {
		return 0x020B;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setFontLocation(point);
		super.playOn(renderer, metafile, index);
	}
}
