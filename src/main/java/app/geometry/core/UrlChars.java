package app.geometry.core;

import app.arrays.dynamic.SystemStrings;

public final class UrlChars {
    private static final char[] unsafeChars = new char[]{' ', '<', '>', '{', '}', '|', '^', '[', ']', '`', '"'};
    private static final char[] slashChars = new char[]{'/', '\\'};

    /**
     * This is true when the text starts with "#" under SystemStrings.startsWithCulture.
     */
    public static boolean hasFragment(String text) {
        return SystemStrings.startsWithCulture(text, "#");
    }
}
