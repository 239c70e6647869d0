package app.crypto.model;

/**
 * Media header values are stored as plain ints with no range checks, so zero or negative values
 * pass through unchanged.
 */
public final class MediaHeaderBox extends Canvas2
{
	private AbstractDataBox handler;
	private int width;
	private int height;
	private int format;
	private int duration;
	private int rate;
	
	/**
	 * Any AbstractDataBox subclass, such as DataRecordBox, may be the handler; null is accepted.
	 */
	public final void setHandler(final AbstractDataBox value)
	{
		this.handler = value;
	}
	
	public final AbstractDataBox getHandler()
	{
		return this.handler;
	}
	
	public final void setDuration(final int duration)
	{
		this.duration = duration;
	}
	
	public final void setWidth(final int value)
	{
		this.width = value;
	}
	
	public final int getWidth()
	{
		return this.width;
	}
	
	public final int getHeight()
	{
		return this.height;
	}
	
	public final int getDuration()
	{
		return this.duration;
	}
	
	/**
	 * The pixel format, which the decoder reads back.
	 */
	public final void setFormat(final int value)
	{
		this.format = value;
	}
	
	public final void setRate(final int value)
	{
		this.rate = value;
	}
	
	public final void setHeight(final int value)
	{
		this.height = value;
	}
	
	public final int getFormat()
	{
		return this.format;
	}
	
	public final int getRate()
	{
		return this.rate;
	}
}
