/*
 * Wraps a fixed-size byte array whose first two bytes hold a 16-bit type, little-endian, while the
 * remaining bytes are set by index. Equality and hashing go by content.
 */
package app.http.auth;

import app.net.winsock.IntKeys;
import app.arrays.dynamic.NumericStrings;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import flags.FlagSet;

public class PacketHeader
{
	private byte[] bytes;

	/**
	 * Only the low 16 bits of type are kept; for example, 513 stores 1 and then 2.
	 */
	public PacketHeader(int type, int size)
	{
		if (size < 2)
		{
			throw new ArgumentOutOfRangeException("size is too small");
		}
		bytes = new byte[size];
		bytes[0] = (byte)type;
		bytes[1] = (byte)(type >> 8);
	}
	

	public void setByte(int index, byte ch)
	{
		bytes[index] = ch;
	}
	public byte getByte(int index)
	{
		return bytes[index];
	}
	public int getType() 
	{
		return bytes[0] & 0xFF | (bytes[1] & 0xFF) << 8;
	}
	
	public int getLength()
	{
		return bytes.length;
	}
	
	@Override public boolean equals(Object obj)
	{
		PacketHeader header = TypeUtil.tryCast(obj, PacketHeader.class);
		byte[] other;
		if (header != null &&
				(other = header.bytes).length ==
				bytes.length)
		{
			for (int i = 0; i < bytes.length; i++) 
			{
				if (other[i] !=
						bytes[i]) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Sums each unsigned byte plus its index, so {1, 2} gives 1 + 3 = 4, and equal contents give
	 * equal hashes.
	 */
	@Override public int hashCode()
	{
		int hashCode = 0;
		for (int i = 0; i < bytes.length; i++)
		{			
			hashCode += (bytes[i] & 0xFF) + i;
		}
		return hashCode;
	}

	@Override public String toString()
	{
		// Only the low type byte is named; the braces list the bytes from index 2 on, separated by
		// commas.
		String text = FlagSet.toFlagString(IntKeys.class, bytes[0] & 0xFF);
		int len = bytes.length;
		text = SystemStrings.concatAll(text, ":", NumericStrings.formatInt(len), ":{");
		for (int i = 2; i < bytes.length; i++)
		{
			text = SystemStrings.concatAll(text,
					NumericStrings.formatInt(bytes[i] & 0xFF));
			if (i < len - 1)
			{
				text = SystemStrings.concatAll(text, ",");
			}
		}
		return SystemStrings.concatAll(text, "}");
	}
}
