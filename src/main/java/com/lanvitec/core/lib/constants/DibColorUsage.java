package com.lanvitec.core.lib.constants;

import flags.FlagSet;

/**
 * The Enum DibColorUsage.
 */
final class DibColorUsage extends FlagSet.LongFlag
{
	/**
	 * Instantiates a new dib color usage.
	 *
	 * @param enumType the registered type
	 * @param valueType the value type
	 */
	DibColorUsage(Class enumType, Class valueType)
	{
		super(enumType, valueType);
		// Three consecutive values starting at 0, one per name.
		super.putValue("DIB_RGB_COLORS", 0);
		super.putValue("DIB_PAL_COLORS", 1);
		super.putValue("DIB_PAL_INDICES", 2);
	}
}
