/*
 * Accepts only a gradient source with exactly 8 stops and throws ManagedException for any other
 * count.
 */
package belnoza;

import app.exceptions.ManagedException;
import app.layers.effects.GradientSource;
import app.render.api2.BitmapSource;

public final class EightTypeEffectCreator implements BitmapSource {
    EightTypeEffectCreator(GradientSource info) {
        if (info.getStopCount() != 8) throw  new ManagedException("Resource you have specified for effect creation is incorrect");
    }
}
