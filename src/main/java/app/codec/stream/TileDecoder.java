package app.codec.stream;

/**
 * The tile steps of the image decoder, run on its tile coder.
 */
public final class TileDecoder {
	private TileDecoder() {
	}

	/**
	 * Works out the area of the tile before its data is decoded.
	 */
	public static boolean prepareTile(BaseSampleDecoder codec, long tileIndex) {
		return codec.prepare(tileIndex);
	}

	/**
	 * The number of bytes the decoded tile takes.
	 */
	public static long getOutputSize(BaseSampleDecoder codec) {
		return codec.getOutputSize();
	}

	/**
	 * Decodes the prepared tile from its data and the marker segments of its tile-part headers.
	 * The decoder checks its timeout first.
	 */
	public static boolean decodeTile(BaseSampleDecoder codec, byte[] data, byte[] tileHeader,
			long tileIndex, SegmentInfo index, ImageDecoder2 decoder) {
		decoder.checkTimeout();
		return codec.decodeTile(data, tileHeader, tileIndex);
	}
}
