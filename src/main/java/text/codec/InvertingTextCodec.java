/*
 * A text codec that hands text to ArabicBidi visual ordering with the direction flag inverted.
 */
package text.codec;

import text.bidi.shaping.ArabicBidi;

public final class InvertingTextCodec extends TextCodec {
    @Override
    public final String transform(String text, boolean rtl) {
        return ArabicBidi.visualOrder(text, !rtl);
    }

    @Override
    public final String transformWithMode(String text, boolean rtl, int mode) {
        // Mode 1 uses the spaced ordering; every other mode, 0 included, falls back to transform.
        switch (mode) {
            case 1:
                return ArabicBidi.visualOrderSpaced(text, !rtl);

            default:
            case 0:
                return transform(text, rtl);
        }
    }
}
