package app.box2;

import app.bytecode.model.MultiPageImage;
import app.imaging.multipage.BinaryReader;
import djvu.codec.chunk.ChunkId;
import app.codec.Codec;

public class DataAtom extends Atom {
	@Override
	public int getTypeId() {
		return ChunkId.FG44;
	}

	private long sampleOffset;
	private Codec cachedData;

	/**
	 * Reads getDepth bytes starting at sampleOffset. The slice is closed even when load throws.
	 */
	private Codec loadData() {
		final app.dex.io.BinaryReader inputStream = this.getReader().slice(this.sampleOffset, this.getDepth());
		try {
			final Codec codec = new Codec();
			codec.load(inputStream);
			return codec;
		} finally {
			if (inputStream != null)
				inputStream.close();
		}
	}

	/**
	 * The first call decodes the data, and later calls return the same codec.
	 */
	public Codec getData() {
		if (this.cachedData == null)
			this.cachedData = loadData();
		return this.cachedData;
	}

	@Override
	protected final void readBody(final BinaryReader stream) {
		// Only the payload start is kept; the payload itself is decoded later by loadData.
		this.sampleOffset = stream.getPosition();
		final long start = stream.getPosition();
		final int depth = this.getDepth();
		final long position = start + depth;
		stream.setPosition(position);
	}

	public DataAtom(final BinaryReader reader, final Atom parent, final MultiPageImage image) {
		super(reader, parent, image);
	}
}
