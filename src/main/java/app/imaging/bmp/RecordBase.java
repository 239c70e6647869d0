package app.imaging.bmp;

import lookup.exception.ChainedException;
import java.awt.Point;
import java.awt.Rectangle;
import java.security.InvalidParameterException;

/**
 * Base for records with a position, optional bounds, per-character indices, text and raw bytes;
 * subclasses set the package-private fields directly.
 */
public abstract class RecordBase
{
	//~ Instance fields --------------------------------------------------------

	int     flags;
	
	Point   position;
	Rectangle bounds;
	int[]   indices;
	String  text = null;
	byte[]  data = null;
	
	//~ Methods ----------------------------------------------------------------

	/**
	 * Method copyBytes.
	 *
	 * @param  data     byte[]
	 * @param  idx      int
	 * @param  numBytes int
	 *
	 * @return byte[]
	 */
	public static byte[] copyBytes(byte[] data, int idx, int numBytes)
	   throws ChainedException
	{
		// Rejects a negative count or start, or a range ending past data; comparing against length
		// minus numBytes avoids overflowing idx + numBytes. A zero count returns an empty array.
		if((numBytes < 0) || (idx < 0) || (idx > (data.length - numBytes)))
		{
			throw new InvalidParameterException(
				"Byte range exceeds the available data.");
		}

		byte[] result = new byte[numBytes];

		for(int i = 0; i < result.length; i++)
		{
			result[i] = data[idx++];
		}

		return result;
	}
	
	/**
	 * Method setData.
	 *
	 * @param data byte[]
	 */
	public void setData(byte[] data)
	{
		// Keeps the caller's array itself, so later changes to it show through.
		this.data = data;
	}
	
	public Point getPosition()
	{
		return position;
	}
	
	public void setPosition(Point p)
	{
		position = p;
	}
	
	public String getText()
	{
		return text;
	}

	/**
	 * Method getFlags.
	 *
	 * @return int
	 */
	public int getFlags()
	{
		return flags;
	}
	
	/**
	 * Method getIndices.
	 *
	 * @return int[]
	 */
	public int[] getIndices()
	{
		return indices;
	}
	
	/**
	 * Method getData.
	 *
	 * @return byte[]
	 */
	public byte[] getData()
	{
		return data;
	}
	
	/**
	 * Method getBounds.
	 *
	 * @return Rectangle
	 */
	public Rectangle getBounds()
	{
		return bounds;
	}
}
