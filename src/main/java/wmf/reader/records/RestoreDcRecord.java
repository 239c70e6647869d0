package wmf.reader.records;

import app.codec.field.ShortField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_RESTOREDC: the value is the (negative) number of saved states to pop. */
public final class RestoreDcRecord extends ShortField {

	@Override
	public final int getType() {
		return 0x0127;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.restoreState(value);
		super.playOn(renderer, metafile, index);
	}
}
