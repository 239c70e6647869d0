package app.geometry.core;

/**
 * Conversions of flag values.
 */
public final class Conversions {
    private Conversions() {
    }

    /**
     * True when every bit of flag is set in value.
     */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
