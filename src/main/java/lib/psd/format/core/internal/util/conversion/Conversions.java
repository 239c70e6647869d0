package lib.psd.format.core.internal.util.conversion;

/**
 * Conversions between flags and the byte and short fields PSD resources store them in: any
 * nonzero value reads as true, and true is written as 1.
 */
public final class Conversions {
    private Conversions() {
    }

    public static boolean toBoolean(boolean value) {
        return value;
    }

    public static boolean byteToBoolean(byte value) {
        return value != 0;
    }

    public static boolean shortToBoolean(short value) {
        return value != 0;
    }

    public static byte booleanToByte(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    public static short booleanToShort(boolean value) {
        return (short) (value ? 1 : 0);
    }

    /**
     * Keeps the low 8 bits.
     */
    public static byte intToByte(int value) {
        return (byte) value;
    }
}
