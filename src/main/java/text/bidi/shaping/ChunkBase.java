package text.bidi.shaping;

import java.text.Normalizer;
import java.util.HashMap;
import java.util.Map;

/**
 * Arabic shaping: each letter is replaced by its isolated, final, initial or medial presentation
 * form according to its neighbours, and lam followed by alef becomes one ligature. The forms are
 * read from the Unicode presentation-form characters themselves (their compatibility
 * decomposition gives the letter, their name gives the form).
 */
final class ChunkBase {

    private static final int ISOLATED = 0;
    private static final int FINAL = 1;
    private static final int INITIAL = 2;
    private static final int MEDIAL = 3;

    private static final char LAM = '\u0644';

    /**
     * The four forms of each letter; 0 where the letter has no such form.
     */
    private static final Map<Character, char[]> forms = new HashMap<Character, char[]>();

    /**
     * The isolated and final forms of the lam-alef ligatures, by the alef they end with.
     */
    private static final Map<Character, char[]> lamAlef = new HashMap<Character, char[]>();

    static {
        addForms('\uFB50', '\uFBFF');
        addForms('\uFE70', '\uFEFC');
    }

    private ChunkBase() {
    }

    private static void addForms(char first, char last) {
        for (char c = first; c <= last; c++) {
            String name = Character.getName(c);
            if (name == null) {
                continue;
            }
            int form;
            if (name.endsWith("ISOLATED FORM")) {
                form = ISOLATED;
            } else if (name.endsWith("FINAL FORM")) {
                form = FINAL;
            } else if (name.endsWith("INITIAL FORM")) {
                form = INITIAL;
            } else if (name.endsWith("MEDIAL FORM")) {
                form = MEDIAL;
            } else {
                continue;
            }
            String base = Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFKC);
            if (base.length() == 1 && isLetter(base.charAt(0))) {
                char[] f = forms.get(base.charAt(0));
                if (f == null) {
                    f = new char[4];
                    forms.put(base.charAt(0), f);
                }
                // The first form found is kept; later duplicates (compatibility variants) are not.
                if (f[form] == 0) {
                    f[form] = c;
                }
            } else if (base.length() == 2 && base.charAt(0) == LAM && (form == ISOLATED || form == FINAL)) {
                char[] f = lamAlef.get(base.charAt(1));
                if (f == null) {
                    f = new char[2];
                    lamAlef.put(base.charAt(1), f);
                }
                f[form] = c;
            }
        }
    }

    private static boolean isLetter(char c) {
        return c >= '\u0620' && c <= '\u06FF' && Character.getType(c) == Character.OTHER_LETTER;
    }

    private static boolean isTransparent(char c) {
        return Character.getType(c) == Character.NON_SPACING_MARK;
    }

    /**
     * Whether a letter joins the letter after it: only letters with an initial form do.
     */
    private static boolean joinsNext(char c) {
        char[] f = forms.get(c);
        return (f != null && f[INITIAL] != 0) || c == '\u0640';
    }

    /**
     * Whether a letter joins the letter before it: every letter with a final form does.
     */
    private static boolean joinsPrevious(char c) {
        char[] f = forms.get(c);
        return (f != null && f[FINAL] != 0) || c == '\u0640';
    }

    /**
     * Checks that start and length lie within text; options are not read.
     */
    static void errInvalidOperand(char[] text, int start, int length, int options) {
        if (text == null) {
            throw new NullPointerException("text");
        }
        if (start < 0 || length < 0 || start + length > text.length) {
            throw new IndexOutOfBoundsException("start " + start + ", length " + length + ", text " + text.length);
        }
    }

    /**
     * Shapes length characters of source from sourceStart into dest from destStart and returns
     * how many were written: fewer than length when lam-alef pairs became ligatures. Source and
     * dest may be the same array, with destStart at or before sourceStart. Options are not read.
     */
    static int errInvalidOperand(char[] source, int sourceStart, int length, char[] dest, int destStart, int options) {
        errInvalidOperand(source, sourceStart, length, options);
        char[] in = new char[length];
        System.arraycopy(source, sourceStart, in, 0, length);
        int out = destStart;
        for (int i = 0; i < length; i++) {
            char c = in[i];
            char[] f = forms.get(c);
            if (f == null) {
                dest[out++] = c;
                continue;
            }
            char previous = neighbour(in, i, -1);
            boolean joinedBefore = previous != 0 && joinsNext(previous) && joinsPrevious(c);
            if (c == LAM) {
                int next = nextLetter(in, i);
                char[] ligature = next < 0 ? null : lamAlef.get(in[next]);
                if (ligature != null && next == i + 1) {
                    dest[out++] = joinedBefore && ligature[FINAL] != 0 ? ligature[FINAL] : ligature[ISOLATED];
                    i = next;
                    continue;
                }
            }
            char following = neighbour(in, i, 1);
            boolean joinedAfter = following != 0 && joinsNext(c) && joinsPrevious(following);
            int form = joinedBefore ? (joinedAfter ? MEDIAL : FINAL) : (joinedAfter ? INITIAL : ISOLATED);
            char shaped = f[form];
            if (shaped == 0) {
                shaped = f[joinedBefore ? FINAL : ISOLATED];
            }
            dest[out++] = shaped != 0 ? shaped : c;
        }
        return out - destStart;
    }

    /**
     * The nearest character before (step -1) or after (step 1) position i that is not a
     * combining mark, or 0 when there is none.
     */
    private static char neighbour(char[] text, int i, int step) {
        for (int j = i + step; j >= 0 && j < text.length; j += step) {
            if (!isTransparent(text[j])) {
                return text[j];
            }
        }
        return 0;
    }

    private static int nextLetter(char[] text, int i) {
        for (int j = i + 1; j < text.length; j++) {
            if (!isTransparent(text[j])) {
                return j;
            }
        }
        return -1;
    }
}
