package app.crypto.model;

import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;

public final class BoxHeader extends Shape3
{
	/**
	 * The default magic is the only value parse accepts.
	 */
	private int magic = 900097;
	private int version = 0x2;
	
	public final int getVersion()
	{
		return this.version;
	}
	
	public final int getMagic()
	{
		return this.magic;
	}
	
	/**
	 * Throws before any field changes, so a rejected value leaves magic and version as they were.
	 */
	public final void parse(final Object value)
	{
		final int __header = TypeUtil.cast(value, int.class);
		
		// upper 20 bits hold the magic number, lower 12 bits the version
		final int __magic =(int) ((__header & 0xFFFFF000L) >> 12);
		
		if(__magic != 900097)
			throw new ArgumentOutOfRangeException("value");
		
		this.magic = __magic;
		
		this.version = __header & 0xFFF;
	}

	/**
	 * Reads the header value (magic number and version), as parse does.
	 */
	public final void setValue(final int value)
	{
		parse(value);
	}

	public final void setMagic(final int value)
	{
		parse(value);
	}
}
