package app.exif.parser;

import app.errors.ParseError;
import lib.common.geometry.OffsetStream;

/************************
 reads a header from a stream
 ***********************/
public abstract class StreamReaderBase {

	/********************************
	 get unsigned byte from position
	 ********************************/
	private static int readUnsignedByte(byte[] paramArrayOfByte, int paramInt) {
		// Java bytes are signed; adding 256 maps -128..-1 to 128..255. Example: 0xF0 reads as -16
		// and returns 240.
		int i = paramArrayOfByte[paramInt];
		return i < 0 ? i + 256 : i;
	}

	/************************************************************
	 read unsigned byte
	 ************************************************************/
	private static int readUnsignedByteAt(byte[] buffer, int offset) {
		int i = buffer[offset];
		return i < 0 ? i + 256 : i;
	}

	/**
	 * reads a little-endian 32-bit integer
	 */
	protected static int readIntLE(byte[] paramArrayOfByte, int paramInt) {
		int d = readUnsignedByteAt(paramArrayOfByte, paramInt++);
		int a = readUnsignedByteAt(paramArrayOfByte, paramInt++);
		int b = readUnsignedByteAt(paramArrayOfByte, paramInt++);
		int c = readUnsignedByteAt(paramArrayOfByte, paramInt++);
		// Least significant byte first: bytes 01 02 03 04 give 0x04030201. A last byte of 0x80 or
		// more makes the result negative.
		return d | a << 8 | b << 16 | c << 24;
	}

	// Always reads the first two bytes of the buffer.
	protected static short readShortLE(byte[] paramArrayOfByte, int paramInt) {
		int i = readUnsignedByte(paramArrayOfByte, 0);
		int j = readUnsignedByte(paramArrayOfByte, 1);
		// Example: bytes 34 12 give 0x1234.
		return (short) (j << 8 | i);
	}

	/**
	 * read header from stream data
	 * <p>
	 * 64 bytes are read<br>
	 *
	 * @return data and the read error, if any
	 *
	 * @param paramInputStream
	 *            stream container
	 */
	protected final ReadResult readHeader(OffsetStream paramInputStream) {
		// The header is always a fixed 64-byte buffer.
		byte[] daat = new byte[64];
		ReadResult readerResult = new ReadResult();
		int i = 0;
		try {
			// One read call only; fewer than 64 bytes from it counts as an error, even if more
			// data would follow.
			i = paramInputStream.read(daat, 0, daat.length);
		} catch (Exception e) {
			readerResult.error = new ParseError("Cannot read buffer. " + e.getMessage());
		}
		// An exception's message takes precedence; otherwise a short read gets the generic error.
		if (readerResult.error == null && i != daat.length) {
			readerResult.error = new ParseError("Cannot read buffer.");
		}
		// The buffer is returned even on error, with unread bytes left zero, so callers must check
		// error before using data.
		readerResult.data = daat;
		return readerResult;
	}

	/**
	 * Non-static inner class, so each instance is tied to an enclosing StreamReaderBase.
	 */
	public class ReadResult {
		public Exception error;
		public byte[] data;
	}
}
