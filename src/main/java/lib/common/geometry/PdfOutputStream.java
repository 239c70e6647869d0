package lib.common.geometry;

/**
 * Mutable pair of double coordinates. The no-argument constructor leaves both at zero.
 */
public final class PdfOutputStream
{
	private double x;
	private double y;
	
	public PdfOutputStream()
	{
	}
	public PdfOutputStream(final double x, final double y)
	{
		this.x = x;
		this.y = y;
	}
	public final void setX(final double value)
	{
		x = value;
	}
	public final double getX()
	{
		return x;
	}
	public final double getY()
	{
		return y;
	}
	public final void setY(final double value)
	{
		y = value;
	}
}
