package app.media.codec.formats.parser.core.util;

/**
 * Integer parsing for numbers stored as text in a file header.
 */
public final class IntUtils {

    private IntUtils() {
    }

    /**
     * The decimal number the text holds, ignoring surrounding spaces.
     *
     * @throws NumberFormatException when the text is not a decimal number
     */
    public static int parseInt(String text) {
        return Integer.parseInt(text.trim());
    }
}
