/*
 * The base for codecs that reorder text for display, with a factory that picks a codec from the
 * input's script.
 */
package text.codec;

import text.bidi.shaping.ArabicBidi;

public abstract class TextCodec {
    public static TextCodec create(String input) {
        // Only input containing Arabic gets a codec; any other input returns null, which callers
        // must handle.
        if (ArabicBidi.containsArabic(input)) {
            return new InvertingTextCodec();
        } else
            return null;
    }

    public abstract String transform(String text, boolean rtl);

    public abstract String transformWithMode(String text, boolean rtl, int mode);
}
