/*
 * Builds a name-to-number table of stock object names on FlagSet.LongFlag, which
 * EmfDecoderRegistry's static initializer creates once and registers with Integer as the value
 * type.
 */
package com.lanvitec.core.lib.constants;

import flags.FlagSet;

/**
 * The Enum StockObjectType.
 */
final class StockObjectType extends FlagSet.LongFlag
{
	/**
	 * Instantiates a new stock object type.
	 *
	 * @param enumType the registered type
	 * @param valueType the value type
	 */
	StockObjectType(Class enumType, Class valueType)
	{
		super(enumType, valueType);
		// 0x80000000 is the int Integer.MIN_VALUE, so each sum is negative int arithmetic:
		// WHITE_BRUSH is -2147483648 and BLACK_BRUSH is -2147483644.
		super.putValue("WHITE_BRUSH", 0x80000000 + 0);
		super.putValue("LTGRAY_BRUSH", 0x80000000 + 1);
		super.putValue("GRAY_BRUSH", 0x80000000 + 2);
		super.putValue("DKGRAY_BRUSH", 0x80000000 + 3);
		super.putValue("BLACK_BRUSH", 0x80000000 + 4);
		super.putValue("NULL_BRUSH", 0x80000000 + 5);
		super.putValue("WHITE_PEN", 0x80000000 + 6);
		super.putValue("BLACK_PEN", 0x80000000 + 7);
		super.putValue("NULL_PEN", 0x80000000 + 8);
		// Offset 9 is skipped between NULL_PEN and OEM_FIXED_FONT.
		super.putValue("OEM_FIXED_FONT", 0x80000000 + 10);
		super.putValue("ANSI_FIXED_FONT", 0x80000000 + 11);
		super.putValue("ANSI_VAR_FONT", 0x80000000 + 12);
		super.putValue("SYSTEM_FONT", 0x80000000 + 13);
		super.putValue("DEVICE_DEFAULT_FONT", 0x80000000 + 14);
		super.putValue("DEFAULT_PALETTE", 0x80000000 + 15);
		super.putValue("SYSTEM_FIXED_FONT", 0x80000000 + 16);
		super.putValue("DEFAULT_GUI_FONT", 0x80000000 + 17);
		super.putValue("DC_BRUSH", 0x80000000 + 18);
		super.putValue("DC_PEN", 0x80000000 + 19);
	}
}
