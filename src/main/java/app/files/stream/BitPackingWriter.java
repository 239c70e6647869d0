package app.files.stream;

import app.array.NullArgumentException;
import app.exceptions.ArgumentOutOfRangeException;

/**
 * Reads another stream through a buffer, so the stream below is read in blocks of the buffer's
 * size. Writes, seeks and position changes first drop the bytes buffered but not yet read.
 */
public class BitPackingWriter extends AsyncStream {
	private final AsyncStream stream;
	private final byte[] buffer;
	// buffer[bufferPos..bufferCount) holds bytes read from stream but not yet handed out
	private int bufferPos;
	private int bufferCount;

	public BitPackingWriter(AsyncStream stream, int bufferSize) {
		if (stream == null) {
			throw new NullArgumentException("stream");
		}
		if (bufferSize <= 0) {
			throw new ArgumentOutOfRangeException("bufferSize");
		}
		this.stream = stream;
		this.buffer = new byte[bufferSize];
	}

	/**
	 * Gives the unread buffered bytes back: a seekable stream moves back over them.
	 */
	private void dropBuffer() {
		int unread = bufferCount - bufferPos;
		if (unread > 0 && stream.canSeek()) {
			stream.seek(-unread, 1);
		}
		bufferPos = 0;
		bufferCount = 0;
	}

	@Override
	public int read(byte[] array, int offset, int count) {
		if (bufferPos == bufferCount) {
			// A request as large as the buffer goes straight to the stream.
			if (count >= buffer.length) {
				return stream.read(array, offset, count);
			}
			bufferPos = 0;
			bufferCount = Math.max(stream.read(buffer, 0, buffer.length), 0);
			if (bufferCount == 0) {
				return 0;
			}
		}
		int n = Math.min(count, bufferCount - bufferPos);
		System.arraycopy(buffer, bufferPos, array, offset, n);
		bufferPos += n;
		return n;
	}

	@Override
	public void write(byte[] array, int offset, int count) {
		dropBuffer();
		stream.write(array, offset, count);
	}

	@Override
	public void flush() {
		dropBuffer();
		stream.flush();
	}

	@Override
	public long seek(long offset, int origin) {
		if (origin == 1) {
			// Relative to the position the reader sees, not the stream's.
			offset -= bufferCount - bufferPos;
		}
		bufferPos = 0;
		bufferCount = 0;
		return stream.seek(offset, origin);
	}

	@Override
	public long getPosition() {
		return stream.getPosition() - (bufferCount - bufferPos);
	}

	@Override
	public void setPosition(long value) {
		bufferPos = 0;
		bufferCount = 0;
		stream.setPosition(value);
	}

	@Override
	public long getLength() {
		return stream.getLength();
	}

	@Override
	public void setLength(long value) {
		dropBuffer();
		stream.setLength(value);
	}

	@Override
	public boolean canRead() {
		return stream.canRead();
	}

	@Override
	public boolean canSeek() {
		return stream.canSeek();
	}

	@Override
	public boolean canWrite() {
		return stream.canWrite();
	}
}
