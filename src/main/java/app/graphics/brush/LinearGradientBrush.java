/*
 * Linear gradient brush that adds a gradient colour map to the angled gradient geometry, starting
 * from PaintConverter's default gradient.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.GradientData;
import lib.common.geometry.Point3;
import app.paint.convert.PaintConverter;

@Marker
public final class LinearGradientBrush extends AngledGradient {
    private GradientData colorMap = PaintConverter.createDefaultGradient();

    public LinearGradientBrush() {}

    public LinearGradientBrush(Point3 start, Point3 end) {
        // Both points are copied first, so the caller's own point objects are not the ones handed
        // to the base constructor.
        super(start.copy(), end.copy());
    }

    public LinearGradientBrush(FloatRectangle rect, float angle, boolean isAngleScalable) {
        // The third argument becomes the base class's repeating flag.
        super(rect, angle, isAngleScalable);
    }

    public final void setColorMap(GradientData value) {
        // The map is stored only after validateGradient has returned.
        PaintConverter.validateGradient(value, "value");
        this.colorMap = value;
    }

    public final GradientData getColorMap() {
        return this.colorMap;
    }
}
