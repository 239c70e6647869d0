/*
 * Replaces the parent's drawing with a fill: it builds a canvas shape from the clip rectangle,
 * converted to an IntRectangle, and fills it with the bitmap rasterized from the stroke image. The
 * transform, unit and paint are not used.
 */
package app.render.paint;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.graphics.metrics.PageRasterizer;
import app.graphics.metrics.ShapeFactory;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;

public class ShapeTask extends ShapeRenderTask
{
    @Override protected final void applyToRaster(BaseRasterImage mask, Bitmap2 target, GraphicsContext graphics)
    {
        Blending bitmap = PageRasterizer.rasterize(getStroke());
        try
        {
            graphics.fillShape(bitmap, ShapeFactory.createCanvasShape(IntRectangle.fromRectangle(getClipTransform())));
        }
        finally
        {
            // The bitmap is disposed only when rasterize returned a non-null value.
            if (bitmap != null)
            {
                bitmap.dispose();
            }
        }
    }
}
