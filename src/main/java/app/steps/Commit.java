package app.steps;

import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.office.graphics.vector.emf.core.base.EmfRecord;

public final class Commit extends EmfRecord {

	@Override
	public final int getType() {
		return 65;
	}

	/**
	 * The record and its argument count are ignored; only the path is flattened.
	 */
	@Override
	protected final void draw(RenderStack tiny2D, Metafile metaRecord, int args) throws ChainedException {
		tiny2D.trimPath();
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
