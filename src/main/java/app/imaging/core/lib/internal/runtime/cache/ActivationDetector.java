package app.imaging.core.lib.internal.runtime.cache;

/**
<<<<<<< HEAD
 * Tells which update state a value set on an image asks for: 1 routes the pixels through the
 * pixel cache, 2 stores them directly, 0 keeps the current state. No activation is ever
 * detected, so a value can never switch an image to direct storing.
 */
public final class ActivationDetector {
=======
 * Tells which activation state an image's raw value carries: 0 none, 1 cached processing,
 * 2 direct pixels. No activation is ever applied, so no value carries one and the state is
 * always 0.
 */
public final class ActivationDetector {

>>>>>>> part/images
    private ActivationDetector() {
    }

    public static int detect(Object value) {
        return 0;
    }
}
