package lib.common.geometry;

import app.lib.core.imaging.errors.ImagingException;
import engine.api.ValueSupplier;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.buffer.view.RefCountedStream;
import app.buffer.view.StreamPool;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import java.io.InputStream;

/**
 * Streams an offset within another stream.
 */
public class OffsetStream extends Disposable2 implements ValueSupplier  {
	private final Object lock;
	private boolean ownsStream;
	/**
	 * All positions and lengths this class exposes are relative to this offset in the base stream:
	 * base position = relative position + startPosition.
	 */
	private long startPosition;
	private AsyncStream stream;

	/**
	 * Initializes a new instance of the {@link OffsetStream} class.
	 *
	 * @param stream The underlying stream.
	 */
	public OffsetStream(AsyncStream stream) {
		this(stream, false);
	}
	OffsetStream(AsyncStream baseStream, long offset, boolean ownsBaseStream) {
		this(baseStream, offset, ownsBaseStream, false);
	}

	/**
	 * Initializes a new instance of the {@link OffsetStream} class.
	 *
	 * @param baseStream The underlying stream.
	 * @param ownsBaseStream A value indicating whether the new instance owns the base stream.
	 */
	public OffsetStream(AsyncStream baseStream, boolean ownsBaseStream) {
		this(baseStream, ownsBaseStream, false);
	}
	/**
	 * The view starts wherever the base stream is positioned at construction time, not at its
	 * beginning.
	 */
	OffsetStream(AsyncStream baseStream, boolean ownsBaseStream, boolean sharedOnly) {
		if (baseStream == null) {
			throw new ArgumentNullException("stream"); // $NON-NLS-1$
		}
		this.ownsStream = ownsBaseStream;
		this.startPosition = baseStream.getPosition();
		// Streams that already implement ValueSupplier are used directly. Any other stream is
		// opened through the StreamPool with the sharing and ownership flags.
		this.stream = (baseStream instanceof ValueSupplier) ? baseStream : 
				StreamPool.getInstance().open(baseStream, sharedOnly, ownsBaseStream);
		this.lock = RefCountedStream.findLock(this.stream, baseStream);
	}
		private OffsetStream(AsyncStream baseStream, long offset, boolean ownsBaseStream, boolean reserved) {
		if (baseStream == null) {
			throw new ArgumentNullException("stream"); // $NON-NLS-1$
		}
		// The offset must lie inside the base stream, except that zero is always accepted. For a
		// base length of 10, offsets 0 to 9 pass and 10 is rejected. For an empty base stream only
		// 0 passes.
		if (offset < 0 || (offset != 0L && offset >= baseStream.getLength())) {
			throw new ArgumentOutOfRangeException("startPosition");
		}
		this.ownsStream = ownsBaseStream;
		this.startPosition = offset;
		this.stream = (baseStream instanceof ValueSupplier) ? baseStream : 
			StreamPool.getInstance().open(baseStream, false, ownsBaseStream);
		this.lock = RefCountedStream.findLock(this.stream, baseStream);
	}

	/**
	 * Removes the base stream from the scope of disposal.
	 *
	 * @param s An instance of the {@link OffsetStream} class.
	 * @return An instance of {@link OffsetStream}; or <strong>null</strong> if {@code s} was
	 *             <strong>null</strong>.
	 */
	public static OffsetStream detach(OffsetStream s) {

		if (s == null)
			return null;
		// Ownership moves to the new instance, so disposing s no longer disposes the base stream.
		// The new instance takes its start from the base stream's current position, not from
		// s.startPosition.
		final boolean ownsBaseStream = s.ownsStream;
		s.ownsStream = false;
		return new OffsetStream(s.stream, ownsBaseStream);

	}

	/**
	 * Reads the specified number of bytes from the stream, starting from a specified point
	 * in the byte stream.
	 *
	 * @param position The starting point in the stream.
	 * @param count The number of bytes to read.
	 * @return A buffer that contains the specified number of bytes.
	 * @exception ArgumentOutOfRangeException {@code position} is out of stream bounds, or
	 *            {@code count} is greater than the number of bytes in stream.
	 * @exception ArgumentRangeException Reading so many bytes will cause passing the stream end.
	 * @exception ImagingException Cannot seek to the desired position, or the requested bytes cannot be read.
	 */
	public byte[] readBytesAt(long position, long count) {

		ensureNotDisposed();
		// The position is relative and must be in [0, length). For length 100 and position 90, a
		// count of 10 passes but 11 raises ArgumentRangeException.
		if (position >= this.getLength() || position < 0) {
			throw new ArgumentOutOfRangeException("position", "The starting position is out of stream bounds.");
		}
		if (count > this.getLength()) {
			throw new ArgumentOutOfRangeException("bytesCount", "The stream does not contain so many bytes.");
		} else if ((count + position) > this.getLength() && count > 0) {
			throw new ArgumentRangeException("Reading so many bytes will cause passing the stream end.");
		}
		// A stream that cannot seek is accepted only if it already stands at the requested
		// position.
		if (stream.canSeek()) {
			seekTo(position);
		} else if (getPosition() != position) {
			throw new ImagingException("Cannot seek to the desired position. The stream does not support seeking.");
		}
		// Reads go through 4096-byte chunks, and a short read fails instead of retrying. A count
		// of 10000 reads 4096, 4096, then 1808.
		byte[] result = new byte[(int) count];
		byte[] buffer = new byte[4096];
		int destOffset = 0;
		while (count > 0) {
			int N = (int) Maths.minLong(buffer.length, count);
			if (stream.read(buffer, 0, N) != N)
				throw new ImagingException(SystemStrings.concatAll("Copy operation cannot complete. Cannot read ", NumericStrings.formatInt(N), " bytes."));
			System.arraycopy(buffer, 0, result, destOffset, N);
			destOffset += N;
			count -= N;
		}
		return result;
	}

	protected final void flushIfDirty() {
		if (stream.canWrite()) {
			stream.flush();
		}
	}

	/**
	 * Origin 0 is from the beginning, 1 from the current position, 2 from the end. Only origin 0
	 * is shifted, and an unknown origin leaves the position unchanged. The returned position is
	 * relative.
	 */
	public long seek(long offset, int origin) {

		ensureNotDisposed();
		switch (origin) {
			case 0:
				// Offsets from the beginning are shifted by the start position.
				stream.seek(startPosition + offset, 0);
				break;
			case 1:
				stream.seek(offset, 1);
				break;
			case 2:
				stream.seek(offset, 2);
				break;
			default:
				break;
		}
		return getPosition();
	}

	/**
	 * Disposes this instance of the {@link OffsetStream} class.
	 */
	@Override
	protected void onDispose() {
		// The finally block makes base disposal run before super.onDispose, and super.onDispose
		// runs even if disposal throws.
		try {
			disposeStream();
		} finally {
			super.onDispose();
		}
	}

	@Override
	public Object getValue() {
		ensureNotDisposed();
		return RefCountedStream.findLock(getStream(), lock);
	}

	public void rewind() {
		ensureNotDisposed();
		stream.seek(startPosition, 0);
	}

	public void writeByte(byte b) {
		ensureNotDisposed();
		stream.writeByte(b);
	}

	public void seekTo(long position) {
		ensureNotDisposed();
		// Relative position 5 with startPosition 30 sets the base stream to 35.
		stream.setPosition(position + startPosition);
	}

	protected void onClose() {

	}

	public void flush() {
		ensureNotDisposed();
		stream.flush();

	}

	public InputStream asInputStream() {
		return AsyncStream.toInputStream(getStream());
	}

	/**
	 * Disposes the base stream.
	 */
	protected void disposeStream() {

		// Only an owned stream is disposed. An already disposed RefCountedStream is skipped so it
		// is not disposed twice. Writable streams are flushed first, and onClose runs even if
		// dispose throws.
		if (!this.ownsStream)
			return;
		RefCountedStream refCountedStream = TypeUtil.castTo(this.stream, RefCountedStream.class);
		if (refCountedStream != null && refCountedStream.isDisposed())
			return;
		this.flushIfDirty();
		try {
			this.stream.dispose();
		} finally {
			this.onClose();
		}
	}

	/**
	 * Gets a value indicating whether the stream is owned by the current object or not.
	 *
	 * @return <strong>true</strong> if the stream is owned; otherwise, <strong>false</strong>.
	 */
	public boolean isOwned() {

		ensureNotDisposed();
		return this.ownsStream;
	}

	/**
	 * Gets a value indicating whether the underlying stream supports writing.
	 */
	public boolean isWritable() {

		ensureNotDisposed();
		return this.stream.canWrite();
	}

	/**
	 * Gets the underlying stream.
	 *
	 * @return The stream.
	 */
	public AsyncStream getStream() {

		ensureNotDisposed();
		return this.stream;
	}

	public long getPosition() {

		ensureNotDisposed();
		// A base stream positioned before startPosition yields a negative value.
		return stream.getPosition() - this.startPosition;
	}

	/**
	 * Gets a value indicating whether the underlying stream can be read.
	 */
	public boolean isOpen() {

		ensureNotDisposed();
		return this.stream.canRead();
	}

	/**
	 * Reads bytes from the underlying stream into the whole buffer.
	 */
	public int read(byte[] buffer) {

		ensureNotDisposed();
		if (buffer == null) {
			throw new ArgumentNullException("bytes"); // $NON-NLS-1$
		}
		return this.stream.read(buffer, 0, buffer.length);
	}

	public int read(byte[] buffer, int offset, int count) {
		
		ensureNotDisposed();
		return stream.read(buffer, offset, count);
	}

	/**
	 * Sets the length of this stream.
	 *
	 * @param value The desired length of the current stream in bytes.
	 */
	public void setLength(long value) {

		ensureNotDisposed();
		// Length is relative too: a value of 70 with startPosition 30 sets the base length to 100.
		this.stream.setLength(value + this.startPosition);
	}

	/**
	 * Writes the whole buffer to the underlying stream.
	 */
	public void write(byte[] buffer) {
		ensureNotDisposed();
		if (buffer == null) {
			throw new ArgumentNullException("bytes");
		}
		stream.write(buffer, 0, buffer.length);
	}

	public void write(byte[] buffer, int offset, int count) {
		
		ensureNotDisposed();
		stream.write(buffer, offset, count);
	}

	/**
	 * Copies {@code bytesToWrite} bytes from the start of the current stream to {@code outStream}.
	 *
	 * @param outStream The output stream to write to.
	 * @param bytesToWrite The number of bytes to write.
	 * @exception ImagingException Cannot complete the copy operation. Reading {@code bytesToWrite} bytes will pass the stream end.
	 */
	public void copyTo(OffsetStream outStream, long bytesToWrite) {
		// The whole view is buffered in memory before copying, whatever bytesToWrite is, and this
		// moves this stream's position to its end. A bytesToWrite larger than the length fails
		// with ImagingException.
		AsyncStream ms = new ByteBuffer2(readAll());
		try {
			byte[] buffer = new byte[4096];
			while (bytesToWrite > 0) {
				int N = (int) Maths.minLong(buffer.length, bytesToWrite);
				int s = ms.read(buffer, 0, N);
				if (s != N)
					throw new ImagingException(SystemStrings.concatAll("Copy operation cannot complete. Cannot read ", NumericStrings.formatInt(N), " bytes."));
				bytesToWrite -= N;
				outStream.write(buffer, 0, N);
			}
		} finally {
			ms.dispose();
		}
	}

	public long getLength() {

		ensureNotDisposed();
		// A base length of 100 with startPosition 30 gives 70.
		return stream.getLength() - this.startPosition;
	}

	public boolean isSeekable() {

		ensureNotDisposed();
		return stream.canSeek();
	}

	public int getFormat() {
		
		ensureNotDisposed();
		// This consumes one byte at the current position and advances it.
		return stream.readByte();
	}

	/**
	 * Reads all bytes from the current stream.
	 *
	 * @return A buffer that contains all bytes from the stream.
	 */
	public byte[] readAll() {

		ensureNotDisposed();
		// For an empty view, readBytesAt rejects position 0, so this throws rather than returning
		// an empty array.
		return readBytesAt(0, this.getLength());
	}

	/**
	 * A new instance over the same base stream that does not own it, so disposing the wrapper
	 * leaves the base stream open.
	 */
	public static OffsetStream wrap(OffsetStream s) {
		return new OffsetStream(s.getStream(), false);
	}

	/**
	 * Reads one byte.
	 *
	 * @return the byte as 0 to 255, or -1 at the end of the stream.
	 */
	public int readByte() {
		byte[] one = new byte[1];
		return read(one, 0, 1) <= 0 ? -1 : one[0] & 0xFF;
	}

	/**
	 * Moves to a position relative to the start, as seekTo does.
	 */
	public void setPosition(long position) {
		seekTo(position);
	}

	public Object getSyncRoot() {
		return getValue();
	}

	public AsyncStream getInnerStream() {
		return getStream();
	}

	public AsyncStream getSource() {
		return getStream();
	}

	public AsyncStream toStream() {
		return getStream();
	}

	/**
	 * All bytes of the stream, as readAll.
	 */
	public byte[] toByteArray() {
		return readAll();
	}
}
