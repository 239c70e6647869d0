package app.pak.internal;

import app.array.NotImplementedFailure;
import app.array.ObjectDisposedException;
import app.files.stream.AsyncStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Forward-only stream that reads GZIP data from another stream and gives the decompressed bytes.
 * Seeking, setLength, position access and writing always throw NotImplementedFailure.
 */
public class DecompressingStream extends AsyncStream {
	private final AsyncStream baseStream;
	private final int mode;
	private final boolean leaveOpen;
	private GZIPInputStream input;
	private boolean disposed;
	private long totalBytesOut;

	public DecompressingStream(AsyncStream stream, int mode, boolean leaveOpen) {
		this.baseStream = stream;
		this.mode = mode;
		this.leaveOpen = leaveOpen;
	}

	/**
	 * Closes the base stream on the first disposing call, unless it was to be left open.
	 */
	@Override
	protected void finishOperation(boolean disposing) {
		try {
			if (!disposed) {
				if (disposing && !leaveOpen) {
					baseStream.close();
				}
				disposed = true;
			}
		} finally {
			super.finishOperation(disposing);
		}
	}

	/**
	 * Fills buffer from offset with up to count decompressed bytes; 0 once the data is used up.
	 */
	@Override public int read(byte[] buffer, int offset, int count) {
		if (disposed) throw new ObjectDisposedException("GZipStream");
		try {
			if (input == null) {
				input = new GZIPInputStream(new SourceInput());
			}
			int total = 0;
			while (total < count) {
				int n = input.read(buffer, offset + total, count - total);
				if (n < 0) break;
				total += n;
			}
			totalBytesOut += total;
			return total;
		} catch (IOException e) {
			throw new ArchiveException(e.getMessage());
		}
	}

	@Override public void flush() {
		if (disposed) throw new ObjectDisposedException("GZipStream");
	}
	@Override public long seek(long offset, int origin) {
		throw new NotImplementedFailure();
	}
	@Override public void setLength(long value) {
		throw new NotImplementedFailure();
	}
	@Override public void write(byte[] buffer, int offset, int count) {
		throw new NotImplementedFailure();
	}
	@Override public long getPosition() {
		throw new NotImplementedFailure();
	}
	@Override public void setPosition(long value) {
		throw new NotImplementedFailure();
	}
	/**
	 * The decompressed bytes given out so far.
	 */
	@Override public long getLength() {
		return totalBytesOut;
	}
	@Override public boolean canSeek() { return false; }
	@Override public boolean canWrite() { return false; }
	@Override public boolean canRead() {
		if (disposed) throw new ObjectDisposedException("GZipStream");
		return mode == 1 && baseStream.canRead();
	}

	/** The base stream as an InputStream, for the JDK's GZIP reader. */
	private final class SourceInput extends InputStream {
		@Override public int read() {
			byte[] one = new byte[1];
			return baseStream.read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
		}

		@Override public int read(byte[] b, int off, int len) {
			if (len == 0) return 0;
			int n = baseStream.read(b, off, len);
			return n <= 0 ? -1 : n;
		}
	}
}
