package app.strings;

/**
 * String checks that accept null.
 */
public final class Strings {

    private Strings() {
    }

    /**
     * True when the string is neither null nor empty.
     */
    public static boolean isNotNullOrEmpty(String value) {
        return value != null && !value.isEmpty();
    }

    /**
     * True when both are null or both hold the same characters.
     */
    public static boolean areEqual(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
