package app.steps;

import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.office.graphics.vector.emf.core.base.EmfRecord;

public final class Advance extends EmfRecord {

	/**
	 * The record and its argument count are ignored; only the current figure of the path is closed.
	 */
	@Override
	public final int getType() {
		return 61;
	}

	@Override
	protected final void draw(RenderStack tiny2D, Metafile metaRecord, int args) throws ChainedException {
		tiny2D.closeSubpath();
	}

	// The record has no data after its header.
	@Override
	public final int getSize() {
		return 0;
	}

	@Override
	public final int write(byte[] data, int offset) {
		return offset;
	}

	@Override
	public final void read(byte[] data, int offset, int size) {
	}

}
