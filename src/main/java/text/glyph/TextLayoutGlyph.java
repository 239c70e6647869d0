/*
 * Presents one character range of a TextMeasurer as a Glyph. It builds the TextLayout lazily and
 * caches it, so drawing, outlining and measuring share one layout.
 */
package text.glyph;

import app.graphics.geom.AffineMatrix;
import app.graphics.geometry.GraphicsContext;
import app.text.font.FontContext;

import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.font.TextMeasurer;

public class TextLayoutGlyph implements Glyph {
    /**
     * Not final because it stays null until the first call that needs the layout.
     */
    private TextLayout layout;
    private final FontContext fontContext;
    private final TextMeasurer textMeasurer;
    private final int start;
    private final int limit;

    public TextLayoutGlyph(FontContext fontContext, TextMeasurer textMeasurer, int start, int limit) {
        this.fontContext = fontContext;
        this.textMeasurer = textMeasurer;
        this.start = start;
        this.limit = limit;
    }

    // Builds the layout for the character range on first use.
    private TextLayout getLayout() {
        if (layout == null) {
            layout = textMeasurer.getLayout(start, limit);
        }
        return layout;
    }

    @Override
    public void draw2(GraphicsContext graphicsContext, float x, float y) {
        TextLayout layout = getLayout();
        layout.draw(graphicsContext.getGraphics2D(), x, y);
    }

    @Override
    public Shape getOutline2(AffineMatrix affine) {
        return getLayout().getOutline(affine.getTransform());
    }

    @Override
    public float getAdvance() {
        // Without a measurer no layout can be built, so the advance comes from the font context
        // for the same start-to-limit range.
        if (textMeasurer != null) {
            return getLayout().getVisibleAdvance();
        }
        return fontContext.advanceOf(start, limit);
    }
}
