package wmf.reader.records;

import app.codec.field.EmptyField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SAVEDC: pushes a copy of the drawing state. */
public final class SaveDcRecord extends EmptyField {

	@Override
	public final int getType() {
		return 0x001E;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.pushState();
		super.playOn(renderer, metafile, index);
	}
}
