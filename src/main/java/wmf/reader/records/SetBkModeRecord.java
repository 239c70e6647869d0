package wmf.reader.records;

import app.codec.field.ShortField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SETBKMODE: 2 (OPAQUE) fills the text background, 1 (TRANSPARENT) does not. */
public final class SetBkModeRecord extends ShortField {

	@Override
	public final int getType() {
		return 0x0102;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setTextMode(value);
		super.playOn(renderer, metafile, index);
	}
}
