package wmf.reader.records;

import app.codec.field.ShortField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SETROP2: the binary raster operation used for pens and brushes. */
public final class SetRop2Record extends ShortField {

	@Override
	public final int getType() {
		return 0x0104;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setPaintMode(value);
		super.playOn(renderer, metafile, index);
	}
}
