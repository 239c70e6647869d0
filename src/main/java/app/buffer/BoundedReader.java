/*
 * Reads a bounded window of a BinaryReader, from a start offset for a given length, into one
 * buffer that the constructor allocates and every read call reuses. Each read starts at the
 * current position and advances it by the bytes obtained. It returns an ImageData whose pixels is
 * that shared buffer, whose width is the byte count, whose height is a status and whose label is
 * an error message or null.
 */
package app.buffer;

import app.arrays.dynamic.Maths;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ImageData;
import app.codec2.BinaryReader;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import lib.common.internal.memory.AllocatorFactory;
import util.array.ArrayUtils2;

public class BoundedReader {
	private long position;
	private final long endOffset;
	private final BinaryReader source;
	private long bytesRead;
	private final byte[] buffer;

	public BoundedReader(BinaryReader stream, long offset, long length) {
		if (stream == null) {
			throw new ArgumentNullException("stream");
		} else if (length < 0L) {
			throw new ArgumentOutOfRangeException("bytesCount", "Must be positive number.");
		} else {
			this.source = stream;
			this.position = offset;
			// A zero length uses the shared empty array, so the first read already reports no more
			// data.
			if (length == 0L) {
				this.buffer = ArrayUtils2.EMPTY_BYTES;
			} else {
				this.buffer = (byte[]) AllocatorFactory.policyFor(0).allocate(byte.class, length);
			}

			this.endOffset = this.position + length;
		}
	}

	// Status in height: 0 = data read, 1 = no more data, 2 = read failed.
	public ImageData read() {
		this.bytesRead = 0L;
		// Takes the smaller of capacity and remaining window: with offset 100 and length 50 the
		// first call asks for 50, and had only 30 arrived the next would ask for 20.
		int bytesLeft = (int) Maths.minLong(this.buffer.length, this.endOffset - this.position);
		String errorMessage;
		int height;
		int truncated;
		if (bytesLeft > 0) {
			long bytesReadNow = this.source.readInto(this.buffer, 0, this.position, bytesLeft);
			if (bytesReadNow > 0L) {
				this.position += bytesReadNow;
				this.bytesRead = bytesReadNow;
				errorMessage = null;
				height = 0;
				truncated = 0;
			} else if (this.endOffset > this.source.getLength()) {
				errorMessage = SystemStrings.concatAll("Cannot read ", NumericStrings.formatInt(bytesLeft),
						" bytes from stream.");
				height = 2;
				truncated = 1;
			} else {
				errorMessage = SystemStrings.concatAll("Cannot read ", NumericStrings.formatInt(bytesLeft),
						" bytes from stream.");
				height = 2;
				truncated = 0;
			}
		} else if (bytesLeft != 0) {
			errorMessage = null;
			height = 0;
			truncated = 0;
		} else {
			errorMessage = "There is no more data to read.";
			height = 1;
			truncated = 0;
		}

		ImageData data = new ImageData();
		data.label = errorMessage;
		data.height = height;
		data.pixels = this.buffer;
		data.width = (int) this.bytesRead;
		data.channels = truncated;
		return data;
	}
}
