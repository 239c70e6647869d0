package app.pak.internal;

/**
 * Inflate side of a ZlibCodec: whether the stream is wrapped in the ZLIB format, and the block
 * decoder that ZlibCodec.initializeInflate sets up.
 */
final class InflateState {
	ZlibCodec owner;
	InflateBlocks blocks;
	int wbits;
	private final boolean expectRfc1950Header;

	InflateState(boolean expectRfc1950Header) {
		this.expectRfc1950Header = expectRfc1950Header;
	}

	/**
	 * True for raw deflate data, which has no ZLIB header or trailer.
	 */
	boolean nowrap() {
		return !expectRfc1950Header;
	}

	void reset() {
		owner.totalBytesIn = 0;
		owner.totalBytesOut = 0;
		owner.message = null;
		blocks.reset();
	}

	int inflate() {
		if (owner.nextOut == null || (owner.nextIn == null && owner.availableBytesIn != 0)) {
			throw new ArchiveException("InflateState: stream error.");
		}
		return blocks.process();
	}

	void end() {
		if (blocks != null) blocks.free();
		blocks = null;
	}
}
