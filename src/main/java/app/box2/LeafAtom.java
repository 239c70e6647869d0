package app.box2;

import app.bytecode.model.MultiPageImage;
import app.imaging.multipage.BinaryReader;
import djvu.codec.chunk.ChunkId;

/**
 * The body is not parsed, so no children are read. As FORM_THUM has no size field, the stream
 * stays after the type.
 */
public class LeafAtom extends ContainerBox {
	@Override
	public int getTypeId() {
		return ChunkId.FORM_THUM;
	}

	public LeafAtom(final BinaryReader reader, final Atom parent, final MultiPageImage image) {
		super(reader, parent, image);
	}

	@SuppressWarnings("all")
	@Override
	protected final void readBody(final BinaryReader reader) {
	}
}
