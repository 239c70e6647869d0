package app.color.stream;

/**
 * Copies of byte blocks, so a cached block and the working buffer never share an array.
 */
public final class ByteArrays
{
	private ByteArrays()
	{
	}

	/**
	 * A new array with the same bytes; a null block throws NullPointerException.
	 */
	public static byte[] duplicate(byte[] block)
	{
		return block.clone();
	}

	/**
	 * The same copy as duplicate.
	 */
	public static byte[] cloneArray(byte[] block)
	{
		return duplicate(block);
	}
}
