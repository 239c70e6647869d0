package wmf.reader.records;

import app.codec.field.ShortField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SETTEXTALIGN: the text alignment flags read by the text drawing. */
public final class SetTextAlignRecord extends ShortField {

	@Override
	public final int getType() {
		return 0x012E;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setFontIndex(value);
		super.playOn(renderer, metafile, index);
	}
}
