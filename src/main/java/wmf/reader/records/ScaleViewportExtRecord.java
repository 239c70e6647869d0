package wmf.reader.records;

import app.font.ops.BitPackingWriter;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SCALEVIEWPORTEXT: scales the viewport extent by x1/y1 and x2/y2. */
public final class ScaleViewportExtRecord extends BitPackingWriter {

	@Override
	public final int getType() {
		return 0x0412;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.resizeClip(x1, y1, x2, y2);
		super.playOn(renderer, metafile, index);
	}
}
