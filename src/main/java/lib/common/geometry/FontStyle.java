/*
 * Registers named integer flag values: Regular is 0, and Bold, Italic, Underline and Strikeout are
 * the bits 1, 2, 4 and 8.
 */
package lib.common.geometry;

import flags.FlagSet;

final class FontStyle extends FlagSet.IntFlag {
	FontStyle(Class enumClass, Class parentClass) {
		super(enumClass, parentClass);
		putValue("Regular", 0);
		putValue("Bold", 1);
		putValue("Italic", 2);
		putValue("Underline", 4);
		putValue("Strikeout", 8);
	}

}
