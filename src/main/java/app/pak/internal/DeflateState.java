package app.pak.internal;

import java.util.zip.Deflater;

/**
 * Deflate side of a ZlibCodec. Compressed bytes collect in pending and go to the codec's output
 * through ZlibCodec.flushPending.
 */
final class DeflateState {
	byte[] pending;
	int pendingCount;
	int pendingOut;
	private boolean wantRfc1950Header;
	private ZlibCodec codec;
	private Deflater deflater;

	void setup(boolean wantRfc1950Header) {
		this.wantRfc1950Header = wantRfc1950Header;
	}

	/**
	 * Strategy 1 is filtered and 2 Huffman-only; anything else is the default strategy.
	 */
	int initialize(ZlibCodec codec, int level, int bits, int strategy) {
		if (bits < 9 || bits > 15) throw new ArchiveException("windowBits must be in the range 9..15.");
		if (level < 0 || level > 9) throw new ArchiveException("level must be in the range 0..9.");
		this.codec = codec;
		deflater = new Deflater(level, !wantRfc1950Header);
		deflater.setStrategy(strategy == 1 ? Deflater.FILTERED : strategy == 2 ? Deflater.HUFFMAN_ONLY : Deflater.DEFAULT_STRATEGY);
		pending = new byte[1 << bits];
		pendingCount = 0;
		pendingOut = 0;
		codec.totalBytesIn = 0;
		codec.totalBytesOut = 0;
		codec.message = null;
		return 0;
	}

	/**
	 * flush is 0 (none), 2 (sync), 3 (full) or 4 (finish). Returns 1 once all data is finished and
	 * written out, -5 when the output buffer has no room, otherwise 0.
	 */
	int deflate(int flush) {
		ZlibCodec z = codec;
		if (z.nextOut == null || (z.nextIn == null && z.availableBytesIn != 0)) {
			throw new ArchiveException("DeflateState: stream error.");
		}
		if (z.availableBytesOut == 0) {
			z.message = "buffer error";
			return -5;
		}
		if (pendingCount != 0) {
			z.flushPending();
			if (pendingCount != 0) return 0;
		}
		if (z.availableBytesIn > 0) deflater.setInput(z.nextIn, z.nextInIndex, z.availableBytesIn);
		if (flush == 4) deflater.finish();
		int mode = flush == 2 ? Deflater.SYNC_FLUSH : flush == 3 ? Deflater.FULL_FLUSH : Deflater.NO_FLUSH;
		while (z.availableBytesOut > 0) {
			long read = deflater.getBytesRead();
			int n = deflater.deflate(pending, 0, pending.length, mode);
			int consumed = (int) (deflater.getBytesRead() - read);
			z.nextInIndex += consumed;
			z.availableBytesIn -= consumed;
			z.totalBytesIn += consumed;
			if (n == 0) break;
			pendingOut = 0;
			pendingCount = n;
			z.flushPending();
			// Output is full, or a flush has written everything it had.
			if (pendingCount != 0 || (mode != Deflater.NO_FLUSH && n < pending.length)) break;
		}
		z.checksum = deflater.getAdler();
		return (flush == 4 && deflater.finished() && pendingCount == 0) ? 1 : 0;
	}
}
