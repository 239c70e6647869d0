package app.pak.internal;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Decodes the compressed blocks of one stream, reading from and writing to the codec's buffers.
 * With a check state the data carries the ZLIB header and Adler-32 trailer (RFC 1950), which are
 * verified; without one it is raw deflate data (RFC 1951).
 */
final class InflateBlocks {
	private final ZlibCodec codec;
	private final Inflater inflater;

	InflateBlocks(ZlibCodec codec, InflateState check, int windowSize) {
		this.codec = codec;
		this.inflater = new Inflater(check == null);
	}

	/**
	 * Returns 1 at the end of the stream, -5 when no progress was possible, -3 on corrupt data
	 * (with the codec's message set), otherwise 0.
	 */
	int process() {
		ZlibCodec z = codec;
		if (inflater.finished()) return 1;
		inflater.setInput(z.nextIn == null ? new byte[0] : z.nextIn, z.nextInIndex, z.availableBytesIn);
		int produced;
		try {
			produced = inflater.inflate(z.nextOut, z.nextOutIndex, z.availableBytesOut);
		} catch (DataFormatException e) {
			z.message = e.getMessage();
			return -3;
		}
		int consumed = z.availableBytesIn - inflater.getRemaining();
		z.nextInIndex += consumed;
		z.availableBytesIn -= consumed;
		z.totalBytesIn += consumed;
		z.nextOutIndex += produced;
		z.availableBytesOut -= produced;
		z.totalBytesOut += produced;
		z.checksum = inflater.getAdler();
		if (inflater.finished()) return 1;
		if (inflater.needsDictionary()) return 2;
		return (produced == 0 && consumed == 0) ? -5 : 0;
	}

	void reset() {
		inflater.reset();
	}

	void free() {
		inflater.end();
	}
}
