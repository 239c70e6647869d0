package app.pattern.stream;

import app.io.streams.AsyncStream;

final class NullStream extends AsyncStream {
	@Override
	public final void setLength(long length) {
	}

	@Override
	public final void flush() {
	}

	@Override
	public final boolean canWrite() {
		return true;
	}

	@Override
	public final long getLength() {
		return 0L;
	}

	@Override
	public final void write(byte[] buffer, int offset, int count) {
	}

	@Override
	public final void dispose() {
	}

	@Override
	public final int readByte() {
		// -1 is the usual end-of-stream value, so a byte-by-byte reader stops at once.
		return -1;
	}

	@Override
	public final long seek(long offset, int origin) {
		// The offset and origin are ignored; the reported position stays zero to match
		// getPosition.
		return 0L;
	}

	@Override
	public final boolean canSeek() {
		return true;
	}

	@Override
	public final void writeByte(byte value) {
	}

	@Override
	public final int read(byte[] buffer, int offset, int count) {
		return 0;
	}

	@Override
	public final long getPosition() {
		return 0L;
	}

	@Override
	public final boolean canRead() {
		return true;
	}

	@Override
	protected final void releaseHandle(boolean disposing) {
	}

	@Override
	public final void setPosition(long position) {
	}
}
