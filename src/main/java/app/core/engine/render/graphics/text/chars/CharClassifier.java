package app.core.engine.render.graphics.text.chars;

/**
 * Tells which characters cannot be drawn glyph by glyph from the character map alone: characters
 * of scripts that need shaping or reordering, combining marks, and bidirectional and joiner
 * controls.
 */
public final class CharClassifier {

    private CharClassifier() {
    }

    /**
     * Whether the code point needs text layout (shaping, reordering or mark positioning) before it
     * is drawn.
     */
    public static boolean isSpecial(int codePoint) {
        switch (Character.getType(codePoint)) {
            case Character.NON_SPACING_MARK:
            case Character.ENCLOSING_MARK:
            case Character.COMBINING_SPACING_MARK:
            case Character.FORMAT:
                return true;
            default:
                break;
        }
        if (codePoint < 0x0590) {
            return false;
        }
        switch (Character.UnicodeScript.of(codePoint)) {
            case HEBREW:
            case ARABIC:
            case SYRIAC:
            case THAANA:
            case NKO:
            case DEVANAGARI:
            case BENGALI:
            case GURMUKHI:
            case GUJARATI:
            case ORIYA:
            case TAMIL:
            case TELUGU:
            case KANNADA:
            case MALAYALAM:
            case SINHALA:
            case THAI:
            case LAO:
            case TIBETAN:
            case MYANMAR:
            case KHMER:
            case MONGOLIAN:
                return true;
            default:
                return false;
        }
    }
}
