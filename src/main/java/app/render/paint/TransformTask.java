/*
 * Replaces the parent's drawing with an outline: it builds a canvas shape from the clip rectangle,
 * converted to an IntRectangle, and draws it with the bitmap rasterized from the stroke image.
 */
package app.render.paint;

import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.graphics.metrics.PageRasterizer;
import app.graphics.metrics.ShapeFactory;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;

public class TransformTask extends ShapeRenderTask
{
    @Override protected final void applyToRaster(BaseRasterImage mask, Bitmap2 target, GraphicsContext graphics)
    {
        Blending bitmap = PageRasterizer.rasterize(getStroke());
        try
        {
            // Builds the same shape as ShapeTask but uses drawShape instead of fillShape;
            // transform, unit and paint are ignored.
            graphics.drawShape(bitmap, ShapeFactory.createCanvasShape(IntRectangle.fromRectangle(getClipTransform())));
        }
        finally
        {
            bitmap.dispose();
        }
    }
}
