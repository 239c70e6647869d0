package app.steps;

import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.records.RecordHandler;

public final class Commit extends RecordHandler {

	@Override
	public final int code() {
		return 65;
	}

	/**
	 * The record and its argument count are ignored; only the path is flattened.
	 */
	@Override
	public final void apply(RenderStack tiny2D, Metafile metaRecord, int args) throws ChainedException {
		tiny2D.trimPath();
	}

}
