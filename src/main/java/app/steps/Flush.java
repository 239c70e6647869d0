package app.steps;

import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.office.graphics.vector.emf.core.base.EmfRecord;

/**
 * Not final, unlike the other steps, so subclasses can override getType or draw.
 */
public class Flush extends EmfRecord {

	@Override
	public int getType() {
		return 59;
	}

	@Override
	protected void draw(RenderStack tiny2D, Metafile metaRecord, int args) throws ChainedException {
		tiny2D.beginPath();
	}

	// The record has no data after its header.
	@Override
	public int getSize() {
		return 0;
	}

	@Override
	public int write(byte[] data, int offset) {
		return offset;
	}

	@Override
	public void read(byte[] data, int offset, int size) {
	}

}
