package app.imaging.core.lib.internal.runtime.cache;

/**
 * Tells which update state a value set on an image asks for: 1 routes the pixels through the
 * pixel cache, 2 stores them directly, 0 keeps the current state. No activation is ever
 * detected, so a value can never switch an image to direct storing.
 */
public final class ActivationDetector {
    private ActivationDetector() {
    }

    public static int detect(Object value) {
        return 0;
    }
}
