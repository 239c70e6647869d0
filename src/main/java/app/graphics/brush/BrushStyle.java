/*
 * Angled gradient brush that adds a start colour, an end colour and a blend, each given a default
 * from Color2 or PaintConverter on construction.
 */
package app.graphics.brush;

import flags.Marker;
import lib.common.geometry.Color2;
import lib.common.geometry.CoordinatePair;
import app.paint.convert.PaintConverter;

@Marker
public final class BrushStyle extends AngledGradient {
    private Color2 startTransform = new Color2();
    private Color2 endTransform = new Color2();
    private CoordinatePair paint;

    public BrushStyle() {
        // Colours are copied into the brush's own Color2 instances, here and in attachToStart and
        // attachToEnd, rather than the argument object being kept.
        Color2.ofCode35().copyTo(startTransform);
        Color2.ofCode164().copyTo(endTransform);
        this.paint = PaintConverter.createDefaultBlend();
    }

    public final void attachToEnd(Color2 colorBlend) {
        colorBlend.copyTo(this.endTransform);
    }

    public final void setPaint(CoordinatePair map) {
        // Validation runs before the assignment, so the field is only set once validateBlend has
        // returned.
        PaintConverter.validateBlend(map, "value");
        this.paint = map;
    }

    public final void attachToStart(Color2 colorBlend) {
        colorBlend.copyTo(this.startTransform);
    }

    public final CoordinatePair getPaint() {
        return this.paint;
    }

    public final Color2 getStartTransform() {
        return this.startTransform;
    }

    public final Color2 getEndTransform() {
        return this.endTransform;
    }
}
