/*
 * Accepts only a gradient source with exactly 7 stops and throws ManagedException for any other
 * count.
 */
package belnoza;

import app.exceptions.ManagedException;
import app.layers.effects.GradientSource;
import app.render.api2.BitmapSource;

public final class SevenTypeEffectCreator implements BitmapSource{
    SevenTypeEffectCreator(GradientSource info) {
        if (info.getStopCount() != 7) throw  new ManagedException("Resource you have specified for effect creation is incorrect");
    }
}
