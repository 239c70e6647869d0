package app.box2;

import app.bytecode.model.MultiPageImage;
import app.exceptions.NotImplementedException;
import app.imaging.multipage.BinaryReader;
import djvu.codec.chunk.ChunkId;

public class UnsupportedAtom extends Atom {
	@SuppressWarnings("all")
	@Override
	protected final void readBody(final BinaryReader stream) {
		// Any construction with a non-null reader throws, including create for SMMR; a null reader
		// avoids the throw.
		throw new NotImplementedException();
	}

	@Override
	public int getTypeId() {
		return ChunkId.SMMR;
	}

	public UnsupportedAtom(final BinaryReader reader, final Atom parent, final MultiPageImage context) {
		super(reader, parent, context);
	}
}
