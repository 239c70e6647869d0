/*
 * Draws the label as glyph outlines filled with the brush. It resolves a font from getTarget and
 * lays the label out inside the rectangle built from getState, using the format from getFilter or
 * a default. The font and the temporary glyph path are released in nested finally blocks, so both
 * are disposed even if layout or filling throws.
 */
package app.render.paint;

import app.graphics.metrics.ShapeFactory;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.StringFormat;
import app.graphics.geometry.TransformedPaint;
import app.graphics.geom.GlyphPath;
import app.font.cache.FontCache;
import app.chart.items.PdfUtil;

import java.awt.RenderingHints;

public class TextRenderTask extends PaintTask
{
    @Override protected final void draw(GraphicsContext graphics, TransformedPaint brush)
    {
        FontSpec font = FontCache.resolveFont(getTarget());
        try
        {
            FloatRectangle rect = ShapeFactory.createCanvasPath(getState());

            StringFormat format = PdfUtil.buildWidget(getFilter());
            // A null result from buildWidget is the only case that triggers the fallback format.
            if (format == null)
            {
                // fall back to the generic default format with extra layout flags
                format = new StringFormat(StringFormat.createGenericDefault());
                // ORs 4 and 0x800 into the default's existing flags, so flags already set are
                // kept.
                format.setFlags(format.getFlags() | 4 | 0x800);
            }

            // These quality settings and the fractional-metrics hint are applied to the shared
            // graphics before layout and are not restored, so they stay in effect after draw
            // returns.
            graphics.setAntialiasing(2);
            graphics.setTextQuality(2);
            graphics.setFontQuality(2);
            graphics.getGraphics2D().setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);

            GlyphPath tempPath = new GlyphPath();
            try
            {
                tempPath.appendTextInBounds(getLabel(), font.getFamily(), font.getStyle(), font.getSize(), rect, format);
                graphics.fillGlyphPath(brush, tempPath);
            }
            finally
            {
                tempPath.dispose();
            }
        }
        finally
        {
            font.dispose();
        }
    }
}
