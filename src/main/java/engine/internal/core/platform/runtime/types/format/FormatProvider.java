package engine.internal.core.platform.runtime.types.format;

import app.array.DateTimeFormatInfo.LocaleConfig;

/**
 * The format provider content operands are parsed with.
 */
public final class FormatProvider {
    private FormatProvider() {
    }

    /**
     * The invariant culture, so an operand such as "0.5" reads the same on every machine.
     */
    public static LocaleConfig getDefault() {
        return LocaleConfig.invariant();
    }
}
