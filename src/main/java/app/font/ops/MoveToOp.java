package app.font.ops;

import lookup.exception.ChainedException;
import render.graphics.GraphicsRenderer;
import app.image.metafile.Metafile;

public final class MoveToOp extends BoolDecoder {

	@Override
	public final int getType() {
		return 264;
	}

	@Override
	public final void apply(final GraphicsRenderer renderer, final Metafile metafile, final int index) throws ChainedException {
		renderer.setFontSize(value);
		super.apply(renderer, metafile, index);
	}

}
