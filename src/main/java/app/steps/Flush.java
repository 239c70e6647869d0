/*
 * Handles record code 59 by starting a new path on the render stack, ignoring the record and its
 * argument count.
 */
package app.steps;

import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.records.RecordHandler;

public class Flush extends RecordHandler {

	@Override
	public int code() {
		return 59;
	}

	@Override
	public void apply(RenderStack tiny2D, Metafile metaRecord, int args) throws ChainedException {
		tiny2D.beginPath();
	}

}
