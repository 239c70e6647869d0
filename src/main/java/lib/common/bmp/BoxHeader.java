package lib.common.bmp;

/**
 * Base class for headers.
 * 
 */
public abstract class BoxHeader
{
	private int index;

	/**
	 * Kept as a long so that the unsigned 32-bit values ObjectHeader reads into it stay
	 * non-negative.
	 */
	private long offset;

	/**
	 * ObjectHeader fills size and length from unsigned 16-bit reads, so parsed values range from 0
	 * to 65535.
	 */
	private int size;

	private int length;

	private int kind;

	/**
	 * @return Returns the {@link #kind}.
	 */
	public final int getKind()
	{
		return kind;
	}

	/**
	 * @return Returns the {@link #size}.
	 */
	public final int getSize()
	{
		return size;
	}

	/**
	 * @return Returns the {@link #offset}.
	 */
	public final long getOffset()
	{
		return offset;
	}

	/**
	 * @return Returns the {@link #length}.
	 */
	public final int getLength()
	{
		return length;
	}

	/**
	 * @return Returns the {@link #index}.
	 */
	public final int getIndex()
	{
		return index;
	}

	/**
	 * @param length The {@link #length} to set.
	 */
	public final void setLength(int length)
	{
		this.length = length;
	}

	/**
	 * @param size The {@link #size} to set.
	 */
	public final void setSize(int size)
	{
		this.size = size;
	}

	/**
	 * @param index The {@link #index} to set.
	 */
	public final void setIndex(int index)
	{
		this.index = index;
	}

	/**
	 * @param kind The {@link #kind} to set.
	 */
	public final void setKind(int kind)
	{
		this.kind = kind;
	}

	/**
	 * @param offset The {@link #offset} to set.
	 */
	public final void setOffset(long offset)
	{
		this.offset = offset;
	}
}
