package app.imaging.core.codec.jpeg.encoder.util;

import app.net.log.Log2;

/**
 * Internal consistency checks of the JPEG stream writer; a failed check is an assertion failure.
 */
public final class Checks {
    private Checks() {
    }

    public static void check(boolean condition) {
        Log2.assertCondition(condition);
    }
}
