package app.steps;

import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.records.RecordHandler;

public final class Advance extends RecordHandler {

	/**
	 * The record and its argument count are ignored; only the current figure of the path is closed.
	 */
	@Override
	public final int code() {
		return 61;
	}

	@Override
	public final void apply(RenderStack tiny2D, Metafile metaRecord, int args) throws ChainedException {
		tiny2D.closeSubpath();
	}

}
