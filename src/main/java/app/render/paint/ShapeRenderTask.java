/*
 * Draws a bitmap, rasterized from the stroke image, from the clip rectangle into the transform
 * rectangle, and disposes it afterwards. Both rectangles are owned instances filled in place by
 * the concat methods, so the getters always return the same objects. Without a paint, both float
 * rectangles go to drawImageRectToRect as canvas paths. With a paint, both are rounded to integers
 * and the paint's reference is added. ShapeTask and TransformTask inherit these fields but replace
 * applyToRaster.
 */
package app.render.paint;

import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.LinkConnector;
import app.graphics.metrics.PageRasterizer;
import app.graphics.metrics.ShapeFactory;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;
import app.dex.util.access.TypeUtil;
import app.chart.items.PdfUtil;

/**
 * Strokes between the clip rectangle and the transform rectangle in unit, with an optional
 * paint.
 */
public class ShapeRenderTask extends RasterEffectBase
{
    private BaseImage stroke;
    private LinkConnector paint;
    private FloatRectangle transform = new FloatRectangle();
    /**
     * Serves as the source rectangle: a canvas path in the plain branch, or rounded into an
     * IntRectangle in the paint branch.
     */
    private FloatRectangle clipTransform = new FloatRectangle();
    private int unit;

    public LinkConnector getPaint()
    {
        return paint;
    }

    public void concatTransform(FloatRectangle value)
    {
        value.copyTo(transform);
    }

    /**
     * Not final, so subclasses can replace the whole drawing step while still using these fields
     * through the accessors.
     */
    @Override protected void applyToRaster(BaseRasterImage mask, Bitmap2 target, GraphicsContext graphics)
    {
        // A new bitmap is made on each call and released in the finally block even if drawing
        // throws.
        Blending bitmap = PageRasterizer.rasterize(this.stroke);
        try
        {
            // A null paint keeps the float rectangles unrounded, and only the paint branch below
            // rounds them.
            if (this.paint == null)
            {
                graphics.drawImageRectToRect(bitmap, ShapeFactory.createCanvasPath(this.clipTransform), ShapeFactory.createCanvasPath(this.transform), this.unit);
            }
            else
            {
                // round both rectangles to whole pixels
                int sx = TypeUtil.toInt(clipTransform.getX() + 0.5);
                int sy = TypeUtil.toInt(clipTransform.getY() + 0.5);
                // Width and height are rounded on their own, not derived from rounded edges. For
                // example, a width of 9.5 becomes 10.0 before TypeUtil.toInt, and 9.4 becomes 9.9.
                int ex = TypeUtil.toInt(clipTransform.getWidth() + 0.5);
                // ex and ey hold the rounded width and height, not end coordinates, and go in as
                // the third and fourth IntRectangle arguments.
                int ey = TypeUtil.toInt(clipTransform.getHeight() + 0.5);
                // The transform rectangle is rounded the same way and passed as four separate
                // ints, followed by unit and the paint's reference.
                graphics.drawImageRectWithAttributes(bitmap, new app.graphics.geometry.IntRectangle(sx, sy, ex, ey), TypeUtil.toInt(transform.getX() + 0.5), TypeUtil.toInt(transform.getY() + 0.5), TypeUtil.toInt(transform.getWidth() + 0.5), TypeUtil.toInt(transform.getHeight() + 0.5), this.unit, PdfUtil.getRefOf(this.paint));
            }
        }
        finally
        {
            bitmap.dispose();
        }
    }

    public FloatRectangle getTransform()
    {
        return transform;
    }

    public FloatRectangle getClipTransform()
    {
        return clipTransform;
    }

    public void concatClipTransform(FloatRectangle value)
    {
        // Overwrites the owned clip rectangle in place from value; getClipTransform keeps
        // returning this instance.
        value.copyTo(clipTransform);
    }

    /**
     * Sets the unit that getUnit returns and applyToRaster passes to both stroke calls.
     */
    public void setUnit(int value)
    {
        this.unit = value;
    }

    public void setStroke(BaseImage value)
    {
        this.stroke = value;
    }

    public BaseImage getStroke()
    {
        return stroke;
    }

    public void setPaint(LinkConnector value)
    {
        this.paint = value;
    }

    public int getUnit()
    {
        return unit;
    }
}
