package app.image.source;

public abstract class PixelSource {

	/**
	 * When set, StreamPixelSource sends most calls to this source instead of its own stream.
	 */
	protected PixelSource delegate = null;

	/**
	 * Returns the current stream's position
	 * 
	 * @return long
	 */
	public abstract long getPosition();

	/**
	 * Seeks position within stream
	 * 
	 * @param seekPosition
	 * @param seekOrigin
	 * @return int
	 */
	public abstract int readAt(long seekPosition, long seekOrigin);

	/**
	 * In StreamPixelSource, result is a one-slot holder: the bytes are left in result[0], which
	 * may be replaced by a new array.
	 */
	public abstract int readBytes(byte[][] result, long offset, long count);

	/**
	 * Reads and returns a single byte
	 * 
	 * @return int
	 */
	public abstract int readByte();

	/**
	 * Reads a single byte as 0..255; the end of the stream reads as 255.
	 */
	public int readUnsignedByte() {
		return readByte() & 0xff;
	}

	/**
	 * Returns the streams length
	 * 
	 * @return long
	 */
	public abstract long getLength();

	/**
	 * Returns {@code True} if stream's current position is at end of stream
	 * 
	 * @return boolean
	 */
	public abstract boolean isAtEnd();
}
