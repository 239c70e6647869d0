package app.pdf.parse;

import app.bitstream.AsciiUtil;
import app.files.stream.AsyncStream;
import app.dex.io.BinaryReader;
import io.EndOfStreamException;
import encoding.charset.CodePage;

/**
 * Base class for byte-wise reading from a source stream.
 */
class BlockContext {
	/**
	 * Source for the current parser instance.
	 */
	private AsyncStream stream;
	/**
	 * Reader for bytewise acces to an underlying input stream.
	 */
	private BinaryReader input;
	/**
	 * Start length of the underlying source.
	 */
	private long length;
	/**
	 * Whether the source stream is closed when this reader is closed.
	 */
	private boolean closeOnFinish;
	/**
	 * Creates a new instance.
	 * 
	 * @param source
	 *            The source to wrap.
	 * @param closeOnFinish
	 *            Determines, if source stream will be closed on close.
	 */
	public BlockContext(AsyncStream source, boolean closeOnFinish) {
		// All reads go through a BinaryReader using ASCII encoding.
		this.input = new BinaryReader(source, CodePage.getASCII());
		this.stream = (AsyncStream) this.input.getBaseStream();
		// Captures the stream's length at construction. isOpen compares the stream position
		// against this value.
		this.length = this.stream.getLength();
		this.closeOnFinish = closeOnFinish;
	}
	/**
	 * Reads the next n bytes from the underlying stream.
	 * 
	 * @param count
	 *            The number of bytes to read.
	 * 
	 * @return Bytes that are read as array.
	 */
	public byte[] readBytes(int count) {
		return this.input.readBytes(count);
	}
	/**
	 * Determines, if the underlying stream has reached the end.
	 */
	public boolean isOpen() {
		// Parsing loops use this as their stop condition.
		return this.stream.getPosition() >= this.length;
	}
	/**
	 * seeks to the specified position in the underlying , with the specified seek
	 * origin.
	 * 
	 * @param position
	 *            The new position in the underlying stream.
	 * @param origin
	 *            The reference origin to obtain the new position.
	 */
	public void seek(long position, int origin) {
		this.stream.seek(position, origin);
	}
	/**
	 * Reads the next N bytes and returns them as string.
	 * 
	 * @param count
	 *            The number of bytes to read.
	 * 
	 * @return count bytes as string.
	 */
	public String readString(int count) {
		byte[] arr = new byte[count];
		int read = readInto(arr, 0, count);
		// Peeks: the position moves back by the number of bytes actually read. Slots beyond a
		// short read stay zero.
		seek(-read, 1);
		return AsciiUtil.getString(arr);
	}
	/**
	 * Gets the length of the instance.
	 */
	public long getLength() {
		return this.length;
	}
	/**
	 * Determines, if the source stream will be closed on close.
	 */
	public boolean isAtEnd() {
		// Reports the closeOnFinish flag.
		return this.closeOnFinish;
	}
	/**
	 * Reads up to the given number of bytes without moving the position.
	 * 
	 * @param count
	 *            Number of bytes to read.
	 * 
	 * @return Array with bytes.
	 */
	public byte[] readBytesExact(int count) {
		byte[] arr = new byte[count];
		int read = this.readInto(arr, 0, count);
		this.seek(-read, 1);
		return arr;
	}
	/**
	 * Closes the current instance of the reader.
	 */
	public void close() {
		// Does nothing unless closeOnFinish is set and the stream is readable. Close failures are
		// swallowed, and input is cleared afterwards.
		if ((this.input == null) || (this.input.getBaseStream() == null) || (!this.input.getBaseStream().canRead()) || (!this.closeOnFinish)) {
			return;
		}
		try {
			this.input.close();
		} catch (Throwable e) {
		}
		this.input = null;
	}
	/**
	 * Destructor of object.
	 */
	    @Override
	    protected void finalize() throws Throwable {
		super.finalize();
	}
	/**
	 * Gets the current position from the underlying source.
	 */
	public long getPosition() {
		return this.stream.getPosition();
	}
	/**
	 * views at the next byte without moving the current position.
	 * 
	 * @return current byte.
	 */
	public byte peekByte() {
		try {
			byte currentChar = readByte();
			// At end of stream this returns Byte.MAX_VALUE (127) instead of throwing, and the same
			// value can also be a real byte.
			seek(-1L, 1);
			return currentChar;
		} catch (EndOfStreamException e) {
		}
		return Byte.MAX_VALUE;
	}
	/**
	 * Gets the underlying source stream.
	 */
	public AsyncStream getSource() {
		if (this.input != null) {
			return (AsyncStream) this.input.getBaseStream();
		}
		return null;
	}
	/**
	 * views at the next char without moving the current position.
	 * 
	 * @return current char.
	 */
	public char peek() {
		try {
			char currentChar = readChar();
			seek(-1L, 1);
			return currentChar;
		} catch (EndOfStreamException e) {
		}
		return 65535;
	}
	/**
	 * Reads the next byte and moves the position of the underyling stream, if
	 * available.
	 * 
	 * @return Current byte.
	 */
	public byte readByte() {
		return this.input.readByte();
	}
	/**
	 * Reads the next char.
	 * 
	 * @return Current char.
	 */
		public char readChar() {
		// Masks to 0..255, so byte -23 becomes char 233.
		return (char) (readByte() & 0xFF);
	}
	/**
	 * Reads a maximum of count bytes from the current stream into a buffer, starting
	 * at the first byte returned from the stream.
	 * 
	 * @param buffer
	 *            When this method returns, contains the specified array of byte
	 *            values with the values between offset and (offset + count - 1)
	 *            replaced by the bytes read from the current stream.
	 * @param offset
	 *            The byte offset in buffer at which to begin reading bytes.
	 * @param count
	 *            the maximum number of bytes to read.
	 * 
	 * @return the number of bytes that were read into buffer.
	 */
	public int readInto(byte[] buffer, int offset, int count) {
		return this.input.readBytesInto(buffer, offset, count);
	}
	/**
	 * Reads a maximum of count characters from the current stream and writes the data
	 * to buffer, beginning at position.
	 * 
	 * @param buffer
	 *            the buffer to be filled.
	 * @param position
	 *            the position in buffer at which to begin writing.
	 * @param count
	 *            the maximum number of characters to read.
	 * 
	 * @return the number of bytes that were read into buffer.
	 */
	public int readIntoChars(char[] buffer, int position, int count) {
		// The temporary array is sized position + count so the bytes land at the same indices as
		// in buffer. Each byte is widened to a char from 0 to 255.
		byte[] tmp = new byte[position + count];
		int read = readInto(tmp, position, count);
		for (int i = 0; i < read; i++) {
			buffer[(position + i)] = ((char) (tmp[position + i] & 0xFF));
		}
		return read;
	}
}
