package app.box2;

import app.bytecode.model.MultiPageImage;
import app.imaging.multipage.BinaryReader;
import djvu.codec.chunk.ChunkId;

/**
 * Its body is skipped unread; the stream ends up just past the payload.
 */
public class ContainerAtom extends Atom {
	@Override
	public int getTypeId() {
		return ChunkId.FGJP;
	}

	public ContainerAtom(final BinaryReader stream, final Atom parent, final MultiPageImage context) {
		super(stream, parent, context);
	}

	@SuppressWarnings("all")
	@Override
	protected final void readBody(final BinaryReader stream) {
		// The skip is relative to the current position, e.g. start 100 with size 20 moves to 120.
		final long start = stream.getPosition();
		final int depth = this.getDepth();
		final long position = start + depth;
		stream.setPosition(position);
	}
}
