package app.steps;

import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.records.RecordHandler;

public final class Rewind extends RecordHandler {

	/**
	 * The record and its argument count are ignored; only the path is dropped.
	 */
	@Override
	public final int code() {
		return 68;
	}

	@Override
	public final void apply(RenderStack tiny2D, Metafile metaRecord, int args) throws ChainedException {
		tiny2D.endPath();
	}

}
