/*
 * Accepts only a gradient source with exactly 0 stops and throws StateError for any other count.
 */
package belnoza;

import app.errors.StateError;
import app.layers.effects.GradientSource;
import app.render.api2.BitmapSource;

public final class ZeroTypeEffectCreator implements BitmapSource {
    ZeroTypeEffectCreator(GradientSource info) {
        if (info.getStopCount() != 0) throw new StateError("Resource you have specified for effect creation is incorrect");
    }
}
