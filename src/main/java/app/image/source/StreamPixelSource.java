/*
 * Reads pixel data from an AsyncStream; when the inherited delegate is set, every call except
 * getLength is forwarded to it.
 */
package app.image.source;

import app.io.streams.AsyncStream;

import java.util.Arrays;

public class StreamPixelSource extends PixelSource {
	private AsyncStream stream;

	public StreamPixelSource(AsyncStream source) {
		stream = source;
		source.getLength();
	}

	@Override
	public long getPosition() {
		return delegate != null ? delegate.getPosition() : stream.getPosition();
	}

	@Override
	public int readAt(long offset, long count) {
		// The offset and count go straight to the stream's seek, so count acts as the seek origin.
		return delegate != null ? delegate.readAt(offset, count) : (int) stream.seek(offset, (int) count);
	}

	@Override
	public int readBytes(byte[][] result, long startIndex, long countToRead) {
		if (delegate != null)
			return delegate.readBytes(result, startIndex, countToRead);
		// The byte count is startIndex times countToRead; for example, 4 and 10 read 40 bytes into
		// a buffer sized to exactly that length.
		long len = startIndex * countToRead;
		if (result[0] == null)
			result[0] = new byte[(int) len];
		else
			result[0] = Arrays.copyOf(result[0], (int) len);
		stream.read(result[0], 0, (int) len);
		return (int) len;
	}

	@Override
	public int readByte() {
		return delegate != null ? delegate.readByte() : stream.readByte();
	}

	@Override
	public long getLength() {
		return stream.getLength();
	}

	@Override
	public boolean isAtEnd() {
		return delegate != null ? delegate.isAtEnd() : stream.getPosition() >= stream.getLength();
	}
}
