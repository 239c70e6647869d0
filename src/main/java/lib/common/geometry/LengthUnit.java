package lib.common.geometry;

import flags.FlagSet;

/**
 * Registers the names None, Inch and Cm with values 0, 1 and 2.
 */
final class LengthUnit extends FlagSet.LongFlag {
	LengthUnit(Class enumClass, Class parentClass) {
		super(enumClass, parentClass);
		putValue("None", 0);
		putValue("Inch", 1);
		putValue("Cm", 2);
	}

}
