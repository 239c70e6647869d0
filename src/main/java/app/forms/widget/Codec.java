package app.forms.widget;

/**
 * Converts the line ending styles of an annotation's LE entry between their PDF names and the
 * style codes the annotation accessors use. Code 0 is None, the style of a missing entry.
 */
final class Codec {

    private static final String[] NAMES = {
        "None", "Square", "Circle", "Diamond", "OpenArrow", "ClosedArrow", "Butt", "ROpenArrow",
        "RClosedArrow", "Slash"
    };

    private Codec() {
    }

    /**
     * The code of a line ending name. A name that is no line ending style gives 0 (None).
     */
    static int decode(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * The PDF name of a line ending code.
     */
    static String encode(int code) {
        return NAMES[code];
    }
}
