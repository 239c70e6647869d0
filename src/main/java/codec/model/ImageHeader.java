package codec.model;

import lib.common.geometry.DoublePoint;

public class ImageHeader extends Box
{
	private int resolution;
	private int channels;

	/**
	 * New headers start at 96 by 96 dpi with resolution 1. After that, setResolution can only move
	 * the value to 2.
	 */
	public ImageHeader()
	{
		setDpi(new DoublePoint(96.0, 96.0));
		resolution = 1;
	}

	private ImageHeader(ImageHeader other)
	{
		super(other);
		resolution = other.resolution;
		channels = other.channels;
	}

	@Override
	protected final Object duplicate()
	{
		return new ImageHeader(this);
	}

	// The argument is ignored; the unit is always set to 2
	public final void setResolution(int value)
	{
		resolution = 2;
	}

	public final void setChannels(int value)
	{
		channels = value;
	}

	public final int getResolution()
	{
		return resolution;
	}

	/**
	 * The dots per inch, kept in the inherited settings.
	 */
	public final void setDpi(DoublePoint value)
	{
		setSettings(value);
	}
}
