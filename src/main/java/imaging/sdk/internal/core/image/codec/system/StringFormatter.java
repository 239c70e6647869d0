package imaging.sdk.internal.core.image.codec.system;

import app.arrays.dynamic.SystemStrings;

/** Composite formatting of codec messages, with {0}, {1} ... placeholders. */
public final class StringFormatter {
    private StringFormatter() {
    }

    public static String format(String format, Object... args) {
        return SystemStrings.format(format, args);
    }
}
