/*
 * Contract for an object that can be moved within a graphics context, report its advance, and
 * return its outline as a Shape, either plain or transformed.
 */
package lib.common.internal.paragraph;

import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;

import java.awt.Shape;

public interface GlyphOutlineSource {

    void moveTo(GraphicsContext context, float x, float y);

    float getAdvance();

    Shape outlineAt(float pointSize, float extraSpacing);

    Shape outlineAtTransformed(float x, float rotation, FontSpec spec2);
}
