/*
 * Builds a Stroke2 from an ItemDescriptor. When a body is present, the brush comes from
 * BrushConverter and each setting is copied from the header's Track. Without a body, a preset
 * colour stroke is returned.
 */
package app.image.codec2;

import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.Stroke2;
import lib.common.data.ItemDescriptor;
import lib.common.data.Track;

public final class ImageSpecBuilder {

    /**
     * header must be non-null, and when the body is set, header.getHeader() must be non-null too.
     */
    public static Stroke2 build(ItemDescriptor header) {
        Stroke2 spec;
        if (header.getBody() != null) {
            Brush brush = BrushConverter.toBrush(header.getBody());
            spec = new Stroke2(brush, header.getHeader().getProgress());

            if (header.getHeader().getTrack() != null) {
                Track shape = header.getHeader().getTrack();

                int dashStyle;
                // Values 0 to 4 pass through unchanged, and anything else, such as 7 or -1, falls
                // back to 0.
                switch (shape.getOriginX()) {
                    case 0:
                        dashStyle = 0;
                        break;
                    case 1:
                        dashStyle = 1;
                        break;
                    case 2:
                        dashStyle = 2;
                        break;
                    case 3:
                        dashStyle = 3;
                        break;
                    case 4:
                        dashStyle = 4;
                        break;
                    default:
                        dashStyle = 0;
                        break;
                }
                spec.setDashStyle(dashStyle);

                spec.setStartCap(shape.getOriginY());

                // A dash array is set only when the values array has at least two entries; null or
                // single-value arrays leave the dash array unset here.
                if ((shape.getTransform() != null && shape.getTransform().getValues() != null) && (shape.getTransform().getValues().length > 1))
                    spec.setDashArray(shape.getTransform().getValues());

                if (shape.getMatrix() != null)
                    spec.setCustomDash(shape.getMatrix().getFloats());

                spec.setPhase(shape.getRotation());
                spec.setMiterLimit(shape.getOpacity());

                spec.setLineCap(shape.getDepth());
                spec.setLineJoin(shape.getWidth());
                spec.setEndCap(shape.getLayerIndex());
                spec.setDashCount(shape.getHeight());
            }
        } else {
            spec = new Stroke2(DrawColor.PRESET_COLOR_142);
        }
        return spec;
    }
}
