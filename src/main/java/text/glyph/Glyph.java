/*
 * Declares what a text unit offers: drawing at a point, an outline under a transform, and an
 * advance.
 */
package text.glyph;

import app.graphics.geom.AffineMatrix;
import app.graphics.geometry.GraphicsContext;

import java.awt.Shape;

public interface Glyph {
    void draw2(GraphicsContext graphicsContext, float x, float y);

    Shape getOutline2(AffineMatrix affine);

    float getAdvance();
}
