package wmf.reader.records;

import app.codec.field.ShortField;
import app.image.metafile.Metafile;
import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;

/** META_SETPOLYFILLMODE: 1 alternate, 2 winding. */
public final class SetPolyFillModeRecord extends ShortField {

	@Override
	public final int getType() {
		return 0x0106;
	}

	@Override
	public final void playOn(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setFontStyleMode(value);
		super.playOn(renderer, metafile, index);
	}
}
