/*
 * Static helpers that move bytes between streams and in-memory ByteBuffer2 buffers in 64 KiB
 * chunks. readAll and readInto drain a source into a buffer and rewind it to position 0.
 * fromStream wraps a ByteArrayInputStream's backing array directly when reflection allows, and
 * copies otherwise. copy writes from an offset and then restores the source position.
 */
package lib.common.internal.streams;

import io.IOException2;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Objects;

public class StreamCopier {

	public static void write(AbstractStreamWriter writer) {
		writer.writeOut();
	}

	public static ByteBuffer2 readAll(AsyncStream srcStream) {
		Objects.requireNonNull(srcStream, "srcStream");

		final var dstStream = new ByteBuffer2();
		final var buffer = new byte[65536];

		int bytesRead;
		// Stops at the first read that returns zero or a negative count.
		while (( bytesRead = srcStream.read(buffer, 0, buffer.length)) > 0) {
			dstStream.write(buffer, 0, bytesRead);
		}

		// Rewinds so the caller reads the collected bytes from the start.
		dstStream.setPosition(0);
		return dstStream;
	}

	public static ByteBuffer2 fromStream(InputStream srcStream) {
		// A null result means the reflective wrap failed or the stream is some other type, so the
		// generic copy below runs.
		ByteBuffer2 result = srcStream instanceof ByteArrayInputStream ? fromByteArrayStream(srcStream) : null;

		if ( result == null ) {
			int capacity = 0;
			try {
				capacity = srcStream.available();
			} catch (final IOException e) {
				// the initial capacity is only a hint
			}
			result = new ByteBuffer2(capacity);
			StreamCopier.readInto(srcStream, result);
		}

		return result;
	}

	public static void copy(AsyncStream srcStream, OutputStream dstStream, long offset) {
		Objects.requireNonNull(srcStream, "srcStream");
		Objects.requireNonNull(dstStream, "dstStream");

		// Saved so the source position is unchanged after a normal copy. If a write throws, the
		// restore is skipped and the source stays where reading stopped.
		final var lastPosition = srcStream.getPosition();
		srcStream.setPosition(offset);
		final var buffer = new byte[65536];

		while (true) {
			final int bytesRead = srcStream.read(buffer, 0, buffer.length);
			// Ends at the first read that returns no bytes.
			if (bytesRead == 0) {
				break;
			}
			try {
				dstStream.write(buffer, 0, bytesRead);
			} catch (final IOException e) {
				// The checked IOException from the output stream is rethrown wrapped in
				// IOException2.
				throw new IOException2("exception", e);
			}
		}

		srcStream.setPosition(lastPosition);
	}

	public static void copyAll(AsyncStream srcStream, OutputStream dstStream) {
		copy(srcStream, dstStream, 0);
	}

	/**
	 * Looked up on the first stream's class, then cached in this field and reused by every later
	 * call.
	 */
	private static Field bufField;

	// Wraps the remaining bytes of the stream's internal buffer without copying them
	private static ByteBuffer2 fromByteArrayStream(InputStream srcStream) {

		try {
			if (bufField == null) {
				bufField = srcStream.getClass().getDeclaredField("buf");
				bufField.setAccessible(true);
			}

			final byte[] buf = (byte[]) bufField.get(srcStream);
			final int remaining = srcStream.available();

			// The wrapper starts at buf.length minus remaining, so a 100-byte buf with 30 bytes
			// available covers offsets 70 through 99.
			return new ByteBuffer2(buf, buf.length - remaining, remaining);
		} catch (NoSuchFieldException | IllegalAccessException | IOException e) {
			// Any reflective or I/O failure returns null, and fromStream then falls back to
			// copying.
			return null;
		}

	}

	public static void readInto(InputStream srcStream, ByteBuffer2 dstStream) {
		Objects.requireNonNull(srcStream, "srcStream");
		Objects.requireNonNull(dstStream, "srcStream");

		final var buffer = new byte[65536];

		while (true) {
			int bytesRead = 0;
			try {
				bytesRead = srcStream.read(buffer, 0, buffer.length);
			} catch (final IOException e) {
				throw new IOException2("exception", e);
			}
			// Both zero and the end-of-stream value of -1 end the loop.
			if (bytesRead <= 0) {
				break;
			}

			dstStream.write(buffer, 0, bytesRead);
		}

		// Rewinds the destination, as readAll does, so it reads from its first byte.
		dstStream.setPosition(0);
	}

}
