package app.steps;

import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.records.RecordHandler;

public final class Reset extends RecordHandler {

	@Override
	public final int code() {
		return 60;
	}

	/**
	 * The record and its argument count are ignored; only the path bracket is ended, and the path is kept.
	 */
	@Override
	public final void apply(RenderStack tiny2D, Metafile metaRecord, int args) throws ChainedException {
		tiny2D.disableFlag();
	}

}
