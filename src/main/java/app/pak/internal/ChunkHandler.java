/*
 * Adapts a StreamCodec to the AsyncStream interface. Reads, writes and flushes go straight to the
 * codec, which wraps the given stream. Once the handler is disposed, those calls and the canRead
 * and canWrite checks throw. Seeking, positioning and setting the length always throw. The
 * reported length comes from the codec's zlib byte counters, chosen by mode.
 */
package app.pak.internal;

import app.array.NotImplementedFailure;
import app.array.ObjectDisposedException;
import app.files.stream.AsyncStream;

public class ChunkHandler extends AsyncStream {
	private StreamCodec codec;
	private boolean disposed;
	// -- Constructors --
	public ChunkHandler(AsyncStream stream, int mode) {
		// Defaults to compression level 6 and to closing the wrapped stream along with the codec.
		this(stream, mode, 6, false);
	}
	public ChunkHandler(AsyncStream stream, int mode, int level, boolean leaveOpen) {
		// The codec owns the wrapped stream from here on, and leaveOpen decides whether closing
		// the codec also closes that stream.
		codec = new StreamCodec(stream, mode, level, 1951, leaveOpen);
	}
	/**
	 * Closes the codec on the first disposal.
	 */
	@Override
	protected void finishOperation(boolean disposing) {
		try {
			// The flag makes disposal idempotent, so a second call never closes the codec again.
			if (!disposed) {
				// The codec is closed only on an explicit dispose, yet the flag is still set on a
				// non-disposing call, so the handler is unusable either way.
				if (disposing) {
					if (codec != null) codec.close();
				}
				disposed = true;
			}
		} finally {
			// The base class cleanup runs even if closing the codec throws.
			super.finishOperation(disposing);
		}
	}
	@Override public void flush() {
		// Like read, write and the capability checks, flushing a disposed handler throws instead
		// of touching the closed codec.
		if (disposed) throw new ObjectDisposedException("DeflateStream");
		codec.flush();
	}
	@Override public long seek(long offset, int origin) {
		throw new NotImplementedFailure();
	}
	@Override public void setLength(long value) {
		throw new NotImplementedFailure();
	}
	@Override public boolean canWrite() {
		if (disposed) throw new ObjectDisposedException("DeflateStream");
		return codec.baseStream.canWrite();
	}
	@Override public long getLength() {
		// mode 0 reports the bytes produced, mode 1 the bytes consumed
		if (codec.mode == 0) return codec.zlib.totalBytesOut;
		else if (codec.mode == 1) return codec.zlib.totalBytesIn;
		else return 0L;
	}
	@Override public int read(byte[] buffer, int offset, int count) {
		if (disposed) throw new ObjectDisposedException("DeflateStream");
		return codec.read(buffer, offset, count);
	}
	@Override public long getPosition() {
		throw new NotImplementedFailure();
	}
	@Override public void setPosition(long value) {
		throw new NotImplementedFailure();
	}
	/**
	 * Stays false and needs no disposed check, which matches seek and the position members always
	 * throwing.
	 */
	@Override public boolean canSeek() { return false; }
	@Override public boolean canRead() {
		if (disposed) throw new ObjectDisposedException("DeflateStream");
		return codec.baseStream.canRead();
	}
	@Override
	public void write(byte[] buffer, int offset, int count) {
		if (disposed) throw new ObjectDisposedException("DeflateStream");
		codec.write(buffer, offset, count);
	}
}
