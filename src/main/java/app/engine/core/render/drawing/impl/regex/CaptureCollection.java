package app.engine.core.render.drawing.impl.regex;

/**
 * The texts one regex group captured, in match order. An unmatched group has none; a matched
 * group of this engine has the one text it matched.
 */
public final class CaptureCollection {
    private final Capture[] captures;

    public CaptureCollection(String... values) {
        captures = new Capture[values.length];
        for (int i = 0; i < values.length; i++) {
            captures[i] = new Capture(values[i]);
        }
    }

    public int size() {
        return captures.length;
    }

    public Capture get(int index) {
        return captures[index];
    }

    /**
     * One captured text.
     */
    public static final class Capture {
        private final String value;

        Capture(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
