package app.paint.gradient;

import java.awt.Color;
import java.awt.Paint;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;

/**
 * Base of the gradient paints that spread two or more colors over fractions running from 0.0 to
 * 1.0. The subclass gives the geometry and builds the paint context from it.
 */
public abstract class MultipleGradient implements Paint {
    /** Positions of the colors, one per color. */
    final float[] fractions;

    final Color[] colors;

    final CycleMethod cycleMethod;

    final ColorSpaceType colorSpace;

    final AffineTransform gradientTransform;

    /** OPAQUE when every color is fully opaque, else TRANSLUCENT. */
    private final int transparency;

    /**
     * The arrays are copied, so later changes to the caller's arrays do not reach the paint.
     */
    MultipleGradient(float[] fractions, Color[] colors, CycleMethod cycleMethod,
                     ColorSpaceType colorSpace, AffineTransform gradientTransform) {
        if (fractions == null || colors == null) {
            throw new NullPointerException("Fractions and colors must be non-null");
        }
        if (fractions.length != colors.length) {
            throw new IllegalArgumentException("Colors and fractions must have equal size");
        }
        if (colors.length < 2) {
            throw new IllegalArgumentException("User must specify at least 2 colors");
        }
        this.fractions = fractions.clone();
        this.colors = colors.clone();
        this.cycleMethod = cycleMethod;
        this.colorSpace = colorSpace;
        this.gradientTransform = new AffineTransform(gradientTransform);

        boolean opaque = true;
        for (Color color : colors) {
            opaque = opaque && color.getAlpha() == 0xFF;
        }
        this.transparency = opaque ? Transparency.OPAQUE : Transparency.TRANSLUCENT;
    }

    @Override
    public final int getTransparency() {
        return transparency;
    }
}
