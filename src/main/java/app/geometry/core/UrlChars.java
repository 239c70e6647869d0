package app.geometry.core;

import app.arrays.dynamic.SystemStrings;

public final class UrlChars {
    private static final char[] unsafeChars = new char[]{' ', '<', '>', '{', '}', '|', '^', '[', ']', '`', '"'};
    private static final char[] slashChars = new char[]{'/', '\\'};

    /**
     * This is true only when the whole text equals "#" under SystemStrings.equalsCulture.
     */
    public static boolean hasFragment(String text) {
        return SystemStrings.equalsCulture(text, "#");
    }
}
