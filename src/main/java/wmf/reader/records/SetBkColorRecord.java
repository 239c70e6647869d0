package wmf.reader.records;

import app.font.ops.HeaderInfo;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SETBKCOLOR: the background colour. */
public final class SetBkColorRecord extends HeaderInfo {

	@Override
	public final int getType() {
		return 0x0201;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setFillColor(color);
		super.playOn(renderer, metafile, index);
	}
}
