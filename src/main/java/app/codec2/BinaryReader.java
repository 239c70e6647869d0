/*
 * Reads fixed-size values at byte positions from either a window of a byte array or an
 * OffsetStream. Each typed reader turns an element count into a byte count by shifting, rejects a
 * negative result (or returns null when strict counting is off), fetches bytes through readBytes
 * and readInto, and hands them to a protected decode hook that subclasses may override.
 * Single-value readers call the array form with a count of one and fall back to zero. Exactly one
 * of data and stream is set: the array path copies directly, while readInto seeks the stream under
 * a lock and restores its position.
 */
package app.codec2;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import app.buffer.view.RefCountedStream;
import codec.bytes.ArrayCodec;
import util.array.ArrayUtils2;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Int64Text;
import app.io.streams.ByteBuffer2;
import app.io.streams.AsyncStream;
import app.math.fraction.Rational;
import app.math.fraction.Fraction;
import lib.common.geometry.OffsetStream;

public class BinaryReader {
	/**
	 * Backing array for the array form; null when the reader wraps a stream, which is how each
	 * method chooses its path.
	 */
	private final byte[] data;
	/**
	 * Number of readable bytes: the window length for arrays, or the stream length captured at
	 * construction.
	 */
	private final long length;
	/**
	 * Offset of the window inside data, added to each index on the array path; stays 0 for
	 * streams.
	 */
	private int startOffset;
	/**
	 * When true, a negative byte count throws; when false, the typed readers return null and the
	 * single-value readers return 0.
	 */
	private boolean strictCount = true;
	private OffsetStream stream;

	
	public BinaryReader(OffsetStream stream) {
		this.stream = stream;
		this.data = null;
		this.length = stream.getLength();
	}

    
    public BinaryReader(byte[] data) {
		// Passing 0 as the length for a null array lets the three-argument constructor throw
		// ArgumentNullException instead of failing on data.length.
		this(data, 0, data != null ? data.length : 0);
	}

	public BinaryReader(byte[] data, int startOffset, int length) {
		if (data == null)
			throw new ArgumentNullException("data");
		if (startOffset < 0)
			throw new ArgumentOutOfRangeException("startIndex",
					"The start index should be positive number.");
		// An offset at the very end is allowed only for an empty window, e.g. a 4-byte array with
		// offset 4 and length 0.
		if (startOffset >= data.length && length > 0)
		    throw new ArgumentOutOfRangeException("startIndex",
					"The start index should be less than the byte array data length.");
		if (length < 0)
			throw new ArgumentOutOfRangeException("dataLength",
					"The data length should be positive number.");
		// Example: array length 10, offset 6, length 5 gives 11 > 10 and is rejected.
		if (startOffset + length > data.length)
			throw new ArgumentOutOfRangeException("dataLength",
					"The data length is out of byte array bounds.");
		this.data = data;
		this.startOffset = startOffset;
		this.length = length;
	}

	public final long getLength() {
		return this.length;
	}

    
    // Returns a stream over the data starting at the given position.
    public final OffsetStream sliceFrom(long position) {
		// Locks on the object RefCountedStream gives for the wrapped stream's underlying stream,
		// or for null on the array path.
		synchronized (RefCountedStream.lockOf(stream==null?null:stream.getStream())) {
		    if (data!=null) {
		        // The slice starts position bytes into the window and keeps the remaining length,
		        // e.g. offset 2, length 10, position 3 gives offset 5, length 7.
		        int offset = startOffset + (int)position;
		        int len = (int)(length - position);
		        ByteBuffer2 buf = new ByteBuffer2(this.data, offset, len);
		        return new OffsetStream(buf, true);
		    }
			// Moves the shared stream to position and does not restore it before wrapping its
			// underlying stream.
			stream.seek(position, 0);
			AsyncStream avstream = stream.getStream();
			return new OffsetStream(avstream);
		}
	}

	
	public final long readLong(long index) {
		long[] vals = readLongs(index, 1);
		// The 0 fallback covers a null result or a decoded array whose length is not 1.
		return (vals != null && vals.length == 1) ? vals[0] : 0;
	}

	/**
	 * Empty input returns the shared EMPTY_INTS constant without calling the codec; decodeLongs
	 * does the same, while the other base hooks pass every array to ArrayCodec.
	 */
	protected int[] decodeShortsAsInts(byte[] data) {
		if (data.length == 0)
			return ArrayUtils2.EMPTY_INTS;
		return ArrayCodec.INSTANCE.decodeShortsAsInts(data);
	}

	public final float[] readFloats(long index, long elementsCount) {
		// Four bytes per float; a negative count, or one large enough that the shift overflows,
		// gives bc < 0, e.g. -1 << 2 = -4.
		long bc = elementsCount << 2;
		if (bc < 0) {
			if (strictCount)
				throw new ArgumentOutOfRangeException("count",
						SystemStrings.concatAll("Total bytes count is negative. ", Int64Text.toString(elementsCount),
								"x4=", Int64Text.toString(bc)));
			return null;
		}
		return decodeFloats(readBytes(index, bc));
	}

	// Copies up to elementsCount bytes from index into the start of buf (offs is not used)
	// and returns the number of bytes copied, clipped to the available data.
	public final long readInto(byte[] buf, int offs, long index,
			long elementsCount) {
		if (null == buf)
			throw new ArgumentNullException("array");
		if (elementsCount > buf.length)
			throw new ArgumentOutOfRangeException("count",
					"The number of bytes to retrieve exceeds the array bounds.");
		if (index < 0)
			throw new ArgumentOutOfRangeException("position",
					"Incorrect position specified. Must be positive number.");

		// absIndex is used only on the array path; the stream is sought to index itself.
		long absIndex = startOffset + index;
		// Bytes available from index are elementsCount minus any overrun past length. Example:
		// length 10, index 8, count 4 overruns by 2, so 2 bytes are copied; index 12 gives -2,
		// clamped to 0 below.
		long avaliableAfterIndex = elementsCount - Maths.maxLong(0L,
				(index + elementsCount) - length);
		long be = Maths.maxLong(0L, avaliableAfterIndex);
		if (data != null) {
			System.arraycopy(data, (int) absIndex, buf, 0, (int) be);
			return be;
		}
		// Stream reads lock on the stream's value object and put the previous position back
		// afterwards, so the position is unchanged after a successful read.
		synchronized (this.stream.getValue()) {
		    long prevPos = this.stream.getPosition();
			this.stream.seek(index, 0);
			long read = this.stream.read(buf, 0, (int) be);
			// A short read throws before the earlier position is restored.
			if (read != be)
				throw new ArgumentOutOfRangeException("count",
						SystemStrings.concatAll("Cannot read ", 
						                        Int64Text.toString(be)," bytes from stream."));
			this.stream.seekTo(prevPos);
			return read;
		}
	}

	protected float[] decodeFloats(byte[] data) {
		return ArrayCodec.INSTANCE.decodeFloats(data);
	}

	/**
	 * Two bytes per short; the same negative-count rule as readFloats applies.
	 */
	public final short[] readShorts(long index, long elementsCount) {
		long bc = elementsCount << 1;
		if (bc < 0) {
			if (strictCount)
				throw new ArgumentOutOfRangeException("count",
						SystemStrings.concatAll("Total bytes count is negative. ", 
								Int64Text.toString(elementsCount),
								"x2=", Int64Text.toString(bc)));
			return null;
		}
		return decodeShorts(readBytes(index, bc));
	}

	protected short[] decodeShorts(byte[] data) {
		return ArrayCodec.INSTANCE.decodeShorts(data);
	}

	public final Rational[] readRanges(long index, long elementsCount) {
		// Reads 8 bytes per element, decodes them as longs and pairs consecutive values vals[2i]
		// and vals[2i+1] into each Rational.
		long bc = elementsCount << 3;
		if (bc < 0) {
			if (strictCount)
				throw new ArgumentOutOfRangeException(
						"count",
						SystemStrings.concatAll("Total bytes count is negative. ",
								Int64Text.toString(elementsCount), "x8=",
								Int64Text.toString(bc)));
			return null;
		}
		long[] vals = decodeLongs(readBytes(index, bc));
		Rational[] iprs = new Rational[(int)elementsCount];
		for (int i = 0; i < elementsCount; i++) {
			iprs[i] = new Rational(vals[i << 1], vals[(i << 1) + 1]);
		}
		return iprs;
	}

	protected int[] decodeInts(byte[] data) {
		return ArrayCodec.INSTANCE.decodeInts(data);
	}

	protected long[] decodeLongs(byte[] data) {
		if (data.length == 0)
			return ArrayUtils2.EMPTY_LONGS;
		return ArrayCodec.INSTANCE.decodeLongs(data);
	}

	public final short readShort(long index) {
		short[] svals = readShorts(index, 1);
		return (svals != null && svals.length == 1) ? svals[0] : (short)0;
	}

	public final int readInt(long index) {
		int[] vals = readInts(index, 1);
		return (vals!=null && vals.length==1) ? vals[0] : 0;
	}

	public final int readShortAsInt(long index) {
		int[] svals = readShortsAsInts(index, 1);
		return (svals!=null && svals.length==1) ? svals[0] : 0;
	}

	
	/**
	 * Affects only the negative-count check in the typed readers; readBytes still throws for a
	 * negative count.
	 */
	public final void setStrictCount(boolean value) {
		this.strictCount = value;
	}

	
	/**
	 * Delegates directly to readBytes with no extra checks.
	 */
	public final byte[] readByteRange(long index, long elementsCount) {
		return readBytes(index, elementsCount);
	}

	public final int[] readInts(long index, long elementsCount) {
		long bc = elementsCount << 2;
		if (bc < 0) {
			if (strictCount)
				throw new ArgumentOutOfRangeException("count",
						SystemStrings.concatAll("Total bytes count is negative. ",
								Int64Text.toString(elementsCount),
								"x4=", Int64Text.toString(bc)));
			return null;
		}
		return decodeInts(readBytes(index, bc));
	}

	public final Fraction[] readIntPairs(long index, long elementsCount) {
		// Eight bytes per pair: the bytes are decoded as ints and each consecutive two become one
		// Fraction, e.g. element 1 uses vals[2] and vals[3].
		long bc = elementsCount << 3;
		if (bc < 0) {
			if (strictCount)
				throw new ArgumentOutOfRangeException("count",
						SystemStrings.concatAll("Total bytes count is negative. ", 
								Int64Text.toString(elementsCount),
								"x8=", Int64Text.toString(bc)));
			return null;
		}
		int[] vals = decodeInts(readBytes(index, bc));
		Fraction[] ipairs = new Fraction[(int)elementsCount];
		for (int i = 0; i < elementsCount; i++) {
			ipairs[i] = new Fraction(vals[(i << 1)], vals[(i << 1) + 1]);
		}
		return ipairs;
	}

	// Each value occupies 4 bytes.
	public final long[] readLongs(long index, long elementsCount) {
		long bc = elementsCount << 2;
		if (bc < 0) {
			if (strictCount)
				throw new ArgumentOutOfRangeException(
						"count",
						SystemStrings.concatAll("Total bytes count is negative. ",
								Int64Text.toString(elementsCount), "x4=",
								Int64Text.toString(bc)));
			return null;
		}
		return decodeLongs(readBytes(index, bc));
	}

	protected double[] decodeDoubles(byte[] data) {
		return ArrayCodec.INSTANCE.decodeDoubles(data);
	}

	public final int[] readShortsAsInts(long index, long elementsCount) {
		// Two bytes per element, widened to int by the decodeShortsAsInts hook.
		long bc = elementsCount << 1;
		if (bc < 0) {
			if (strictCount)
				throw new ArgumentOutOfRangeException("count",
						SystemStrings.concatAll("Total bytes count is negative. ", Int64Text.toString(elementsCount),
								"x2=", Int64Text.toString(bc)));
			return null;
		}
		return decodeShortsAsInts(readBytes(index, bc));
	}

	public final byte[] readBytes(long index, long bytesCount) {
		// Rejects counts above the total length or the int range, but not index plus count past
		// the end. readInto clips that case, so the tail of the returned array stays zero.
		// Example: length 10, index 8, count 4 returns 4 bytes with the last 2 zero.
		if (bytesCount < 0 || bytesCount > this.length || bytesCount > Integer.MAX_VALUE)
			throw new ArgumentOutOfRangeException("count",
					SystemStrings.concatAll("Cannot read ",
					                        Int64Text.toString(bytesCount), " bytes from data of length ",
					                        Int64Text.toString(this.length), "."));
		byte[] data = new byte[(int)bytesCount];
		readInto(data, 0, index, bytesCount);
		return data;
	}

	public final double[] readDoubles(long index, long elementsCount) {
		long bc = elementsCount << 3;
		if (bc < 0) {
			if (strictCount)
				throw new ArgumentOutOfRangeException("count",
						SystemStrings.concatAll("Total bytes count is negative. ", Int64Text.toString(elementsCount),
								"x8=", Int64Text.toString(bc)));
			return null;
		}
		return decodeDoubles(readBytes(index, bc));
	}

    
}
