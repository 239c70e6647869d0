package app.steps;

import app.office.graphics.vector.emf.core.base.EmfRecord;

/**
 * Only the type is given, so playing this record keeps the inherited behaviour.
 */
public final class Marker extends EmfRecord {

	@Override
	public final int getType() {
		return 66;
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
