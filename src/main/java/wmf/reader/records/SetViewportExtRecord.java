package wmf.reader.records;

import app.font.ops.PointOp;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SETVIEWPORTEXT: the viewport extent. */
public final class SetViewportExtRecord extends PointOp {

	@Override
	public final int getType() {
		return 0x020E;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setDirtySize(placeholder);
		super.playOn(renderer, metafile, index);
	}
}
