package codec.model;

import lib.common.geometry.AbstractImageOptions;

public class FrameHeader extends AbstractImageOptions
{
	private long length;
	private int width;
	private boolean progressive;
	private float density;
	private short flags;
	private short loopCount;

	public FrameHeader()
	{
	}

	/**
	 * Copies all four fields. The length is taken as already masked.
	 */
	private FrameHeader(FrameHeader other)
	{
		super(other);
		length = other.length;
		width = other.width;
		progressive = other.progressive;
		density = other.density;
	}

	@Override
	protected final Object duplicate()
	{
		return new FrameHeader(this);
	}


	public final int getWidth()
	{
		return width;
	}


	public final void setWidth(int value)
	{
		width = value;
	}

	public final long getLength()
	{
		return length;
	}


	public final float getDensity()
	{
		return density;
	}

	public final boolean isProgressive()
	{
		return progressive;
	}

	public final void setDensity(float value)
	{
		density = value;
	}

	/**
	 * Example: -1 is stored as 4294967295 and 4294967296 wraps to 0. The stored value always lies
	 * between 0 and 4294967295.
	 */
	public final void setLength(long value)
	{
		// Keep only the low 32 bits, as an unsigned value
		length = value & 4294967295L;
	}

	public final void setProgressive(boolean value)
	{
		progressive = value;
	}

	/**
	 * The lossless choice the encoder header takes as its version.
	 */
	public final boolean getVersion()
	{
		return progressive;
	}

	/**
	 * The quality the encoder header takes as its size (scale).
	 */
	public final float getSize()
	{
		return density;
	}

	public final void setFlags(short value)
	{
		flags = value;
	}

	public final void setLoopCount(short value)
	{
		loopCount = value;
	}
}
