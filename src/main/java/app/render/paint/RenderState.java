/*
 * Draws the stored points with a bitmap that is rasterized from the stroke image on each call and
 * disposed afterwards. The transform is an owned rectangle, created once and filled in place, so
 * getTransform always returns the same instance. The stroke, paint and points are held as passed,
 * and every field is read only inside applyToRaster, so all of them must be set before it runs.
 */
package app.render.paint;

import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import lib.common.geometry.LinkConnector;
import app.graphics.metrics.PageRasterizer;
import app.graphics.metrics.PointArrays;
import app.graphics.metrics.ShapeFactory;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;
import app.chart.items.PdfUtil;

/**
 * Strokes the point array with the rasterized stroke inside the transform path in unit. When a
 * paint is set, its reference is passed as well.
 */
public class RenderState extends RasterEffectBase
{
    /**
     * Source image, rasterized again on each applyToRaster rather than cached.
     */
    private BaseImage stroke;
    private LinkConnector paint;
    private FloatRectangle transform = new FloatRectangle();
    private int unit;
    private Point3[] points;

    public LinkConnector getPaint()
    {
        return paint;
    }

    public void concatTransform(FloatRectangle value)
    {
        // Fills the owned rectangle from value via value.copyTo; the field itself is never
        // reassigned.
        value.copyTo(transform);
    }

    @Override protected final void applyToRaster(BaseRasterImage mask, Bitmap2 target, GraphicsContext graphics)
    {
        // A new bitmap is made per call and released in the finally block, so no bitmap is shared
        // between calls.
        Blending bitmap = PageRasterizer.rasterize(this.stroke);
        try
        {
            // A null paint selects strokePoints, and any non-null paint selects
            // drawImagePointsWithAttributes. Both calls get the same bitmap, points, transform
            // path and unit.
            if (this.paint == null)
            {
                graphics.strokePoints(bitmap, PointArrays.toPoints(this.points), ShapeFactory.createCanvasPath(this.transform), this.unit);
            }
            else
            {
                graphics.drawImagePointsWithAttributes(bitmap, PointArrays.toPoints(this.points), ShapeFactory.createCanvasPath(this.transform), this.unit, PdfUtil.getRefOf(this.paint));
            }
        }
        finally
        {
            // Runs even if the drawing call throws.
            bitmap.dispose();
        }
    }

    public void setPoints(Point3[] value)
    {
        this.points = value;
    }

    public FloatRectangle getTransform()
    {
        return transform;
    }

    public void setStroke(BaseImage value)
    {
        this.stroke = value;
    }

    /**
     * Sets the unit used by both stroke calls in applyToRaster.
     */
    public void setUnit(int value)
    {
        this.unit = value;
    }

    public BaseImage getStroke()
    {
        return stroke;
    }

    public Point3[] getPoints()
    {
        return points;
    }

    public void setPaint(LinkConnector value)
    {
        this.paint = value;
    }

    /**
     * Returns the same unit that setUnit stores.
     */
    public int getUnit()
    {
        return unit;
    }
}
