package app.runtime.lib.framework.base.array;

import app.number.parse.DecimalFormatter;

/**
 * Text of 64-bit integers; the formatting is that of DecimalFormatter.
 */
public final class IPAddress {

    private IPAddress() {
    }

    /**
     * The value in decimal under the number format of the provider.
     */
    public static String formatLong(long value, Object provider) {
        return DecimalFormatter.format(null, value, provider);
    }
}
