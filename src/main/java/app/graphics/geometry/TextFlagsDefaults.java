/*
 * Gives each text-format flag name its own distinct power-of-two bit value, for the flag set built
 * from the given flag and number classes.
 */
package app.graphics.geometry;

import flags.FlagSet;

final class TextFlagsDefaults extends FlagSet.IntFlag {
  TextFlagsDefaults(Class flagClass, Class numberClass) {
    super(flagClass, numberClass);

    putValue("DirectionRightToLeft", 1L);
    putValue("DirectionVertical", 2L);
    putValue("DisplayFormatControl", 32L);
    putValue("FitBlackBox", 4L);
    putValue("LineLimit", 8192L);
    putValue("MeasureTrailingSpaces", 2048L);
    putValue("NoClip", 16384L);
    putValue("NoFontFallback", 1024L);
    putValue("NoWrap", 4096L);
  }
}
