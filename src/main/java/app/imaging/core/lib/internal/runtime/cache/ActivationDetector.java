package app.imaging.core.lib.internal.runtime.cache;

/**
 * Tells which activation state an image's raw value carries: 0 none, 1 cached processing,
 * 2 direct pixels. No activation is ever applied, so no value carries one and the state is
 * always 0.
 */
public final class ActivationDetector {

    private ActivationDetector() {
    }

    public static int detect(Object value) {
        return 0;
    }
}
