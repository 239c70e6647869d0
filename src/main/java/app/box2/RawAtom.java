package app.box2;

import app.bytecode.model.DefaultCallback;
import app.bytecode.model.MultiPageImage;
import app.imaging.multipage.BinaryReader;
import djvu.codec.chunk.ChunkId;

public class RawAtom extends Atom {
	private long payloadOffset;
	private DefaultCallback rawData;

	@Override
	protected final void onDispose() {
		if (this.rawData != null)
			throw null;
		super.onDispose();
	}

	@Override
	protected final void readBody(final BinaryReader stream) {
		// The payload is skipped, e.g. position 200 with size 64 ends at 264.
		this.payloadOffset = stream.getPosition();
		final long position = stream.getPosition();
		final int depth = this.getDepth();
		final long end = position + depth;
		stream.setPosition(end);
	}

	/**
	 * This constructor reads nothing, so payloadOffset stays 0.
	 */
	public RawAtom() {
	}

	public RawAtom(final BinaryReader reader, final Atom parent, final MultiPageImage context) {
		super(reader, parent, context);
	}

	@Override
	public int getTypeId() {
		return ChunkId.TH44;
	}
}
