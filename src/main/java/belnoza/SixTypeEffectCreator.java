/*
 * Accepts only a gradient source with exactly 6 stops and throws ManagedException for any other
 * count.
 */
package belnoza;

import app.exceptions.ManagedException;
import app.layers.effects.GradientSource;
import app.render.api2.BitmapSource;

public final class SixTypeEffectCreator implements BitmapSource {
    SixTypeEffectCreator(GradientSource info) {
        if(info.getStopCount()!=6) throw  new ManagedException("Resource you have specified for effect creation is incorrect");
    }
}
