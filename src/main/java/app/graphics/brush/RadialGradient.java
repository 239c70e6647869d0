/*
 * Path gradient that adds a colour map. Either constructor sets the map to PaintConverter's
 * default gradient after the base class has checked the path or points.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.GradientData;
import lib.common.geometry.Path;
import lib.common.geometry.Point3;
import app.paint.convert.PaintConverter;

@Marker
public final class RadialGradient extends PathGradient {
    private GradientData colorMap;

    public RadialGradient(Path gradientPath) {
        super(gradientPath);
        this.colorMap = PaintConverter.createDefaultGradient();
    }

    public RadialGradient(Point3[] points) {
        super(points);
        this.colorMap = PaintConverter.createDefaultGradient();
    }

    public final void setColorMap(GradientData value) {
        // The map is assigned only after validateGradient has returned.
        PaintConverter.validateGradient(value, "value");
        this.colorMap = value;
    }

    public final GradientData getColorMap() {
        return this.colorMap;
    }
}
