/*
 * TextFlagsDefinition registers each TextFlags name with its numeric value on the IntFlag base.
 */
package lib.common.geometry;

/**
 * {@link TextFlags}的名称和值
 */
final class TextFlagsDefinition extends flags.FlagSet.IntFlag {

    TextFlagsDefinition(Class<?> flagsType,
                        Class<?> valueType) {
        super(flagsType, valueType);
        // Every value is a distinct power of two, so flags combine by bitwise OR; for example
        // NoWrap | NoClip is 4096 + 16384 = 20480.
        this.putValue("DirectionRightToLeft", 1L);
        this.putValue("DirectionVertical", 2L);
        this.putValue("FitBlackBox", 4L);
        this.putValue("DisplayFormatControl", 32L);
        this.putValue("NoFontFallback", 1024L);
        this.putValue("MeasureTrailingSpaces", 2048L);
        this.putValue("NoWrap", 4096L);
        this.putValue("LineLimit", 8192L);
        this.putValue("NoClip", 16384L);
    }
}
