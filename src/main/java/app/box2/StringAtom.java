package app.box2;

import app.bytecode.model.MultiPageImage;
import app.imaging.multipage.BinaryReader;
import djvu.codec.chunk.ChunkId;

public class StringAtom extends Atom {
	private String text;

	public String getText() {
		return this.text;
	}

	@Override
	protected final void readBody(final BinaryReader stream) {
		// The text is exactly the chunk size in length, and it stays null when the atom was built
		// without a reader.
		this.text = stream.readStringOfLength(this.getDepth());
	}

	@Override
	public int getTypeId() {
		return ChunkId.INCL;
	}

	StringAtom() {

	}

	public StringAtom(final BinaryReader reader, final Atom parent, final MultiPageImage context) {
		super(reader, parent, context);
	}
}
