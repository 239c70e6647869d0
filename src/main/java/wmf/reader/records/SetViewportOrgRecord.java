package wmf.reader.records;

import app.codec.field.PointField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SETVIEWPORTORG: the viewport origin. */
public final class SetViewportOrgRecord extends PointField {

	@Override
	public final int getType() {
		return 0x020D;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setPenLocation(point);
		super.playOn(renderer, metafile, index);
	}
}
