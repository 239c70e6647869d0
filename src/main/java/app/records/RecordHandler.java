package app.records;

import app.office.graphics.vector.emf.core.base.EmfRecord;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;

/**
 * A metafile record step, known by its record code. Applying a record that a step does not
 * override leaves the render stack as it is.
 */
public abstract class RecordHandler extends EmfRecord {

	public abstract int code();

	public void apply(RenderStack tiny2D, Metafile metaRecord, int args) throws ChainedException {
	}

	@Override
	public final int getType() {
		return code();
	}

	/**
	 * The steps carry no data after the record header.
	 */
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

	@Override
	protected final void draw(RenderStack stack, Metafile metafile, int index) throws ChainedException {
		apply(stack, metafile, index);
	}

}
