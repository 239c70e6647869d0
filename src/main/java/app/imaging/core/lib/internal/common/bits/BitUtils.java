package app.imaging.core.lib.internal.common.bits;

import app.dex.util.access.TypeUtil;

/** Bit conversions of memory figures. */
public final class BitUtils
{
	private BitUtils()
	{
	}

	/**
	 * Converts the value by the given type code, as TypeUtil.shiftBits does.
	 */
	public static long shiftBits(long value, int code)
	{
		return TypeUtil.shiftBits(value, code);
	}
}
