package wmf.reader.records;

import app.codec.field.ShortField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SETSTRETCHBLTMODE: how bitmaps are shrunk or stretched. */
public final class SetStretchBltModeRecord extends ShortField {

	@Override
	public final int getType() {
		return 0x0107;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setAntialiasMode(value);
		super.playOn(renderer, metafile, index);
	}
}
