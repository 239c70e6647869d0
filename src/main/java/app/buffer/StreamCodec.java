package app.buffer;

public interface StreamCodec {
	void skip(int count);

	boolean hasMore();

	int position();

	void seek(int offset, int origin);

	void decode(byte[] source, int offset, Object target, int count, int[] state);

	void setLimit(int limit);

	int mark();

	void encodeInto(Object target, int count, int[] state);

	/** The bytes to read for each byte of a row the fields describe, at least 1. */
	int getReadMultiplier();
}
