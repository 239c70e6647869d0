/*
 * Produces a layer for a drawing brush by replaying the brush's content into a ChartView at
 * pattern resolution and rasterizing the resulting tree into a bitmap. The bitmap is stored back
 * into the graphics state as a node, so a state whose font is already set goes straight to the
 * inherited rendering. The inherited render then places the bitmap in the parent rectangle, and
 * the bitmap is disposed afterwards.
 */
package app.color.icc.transform;

import app.geometry.core.Units;
import app.graphics.text.Brush;
import app.graphics.text.Matrix2;
import app.chart.model.ShapeAnchor;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.Blending;
import app.graphics.geometry.FloatDimension;
import lib.common.geometry.SizeF;
import app.arrays.dynamic.Maths;
import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.DoublePoint;
import app.pdf.model2.GraphicsState;
import app.imaging.ArgumentException;
import app.emf.plus.path.NodeRenderer;
import lib.common.internal.registry.ChartView;
import lib.common.internal.registry.ImageCodecRegistry;
import app.session.Session;
import app.model.ValueWrapper;

/** Renders drawing layers as {@link Blending} */
public class RasterLayer extends BaseLayer {
    private final Session factory;

    public RasterLayer(final GraphicsState parentPageState, final Bounds
            dimension, final DoublePoint pt, final Session factory) {
        super(parentPageState, dimension, pt);
        this.factory = factory;
    }

    /**
     * Rasterizes the shape's node tree into a new bitmap one pixel smaller in each direction than
     * the rounded size, drawn at an offset of -1 so the edge row and column are shifted out; the
     * caller owns and must dispose the returned bitmap.
     */
    private static Blending renderBitmap(final ShapeAnchor shape) {
        final Bitmap2 bitmap = new Bitmap2(shape.getWidthRounded() - 1,
                shape.getHeightRounded() - 1);
        final GraphicsContext g = GraphicsContext.fromBitmap(bitmap);
        try {
            /* draw pattern image */
            g.setInterpolation(4);
            g.setMode(3);
            final FloatDimension sz = shape.getShape();

            final NodeRenderer r = new NodeRenderer();
            r.renderScaled(shape, new SizeF(sz.getWidth(), sz.getHeight()), g, -1.0F, -1.0F, sz.getWidth(),
                    sz.getHeight());
        } finally {
            g.dispose();
        }
        return bitmap;
    }

    /** Creates a layer which represents a drawing. */
    @Override
    public Brush createLayer(final FloatRectangle parent) {
        // A font already set in the state means a raster was produced before, so the brush is not
        // redrawn.
        if (graphicsState.getFont() != null) {
            return super.createLayer(parent);
        }
        final ValueWrapper wrapper = graphicsState.getBrush();
        final FloatRectangle bounds = wrapper.getState();
        /* calculate pattern size */
        final ShapeAnchor shape =
                new ShapeAnchor((float) Units.pixelsAtDpi(Maths.absFloat(bounds.getWidth()), 1.), (float) Units
                        .pixelsAtDpi(Maths.absFloat(bounds.getHeight()), 1.));
        // Pixel units per drawing unit on each axis, used to map drawing coordinates onto the
        // bitmap.
        final float sx = shape.getWidth() / bounds.getWidth(),
                sy = shape.getHeight() / bounds.getHeight();
        final Matrix2 page = new Matrix2();
        // Translating by the bottom edge and then scaling Y by -sy flips the drawing vertically:
        // with top 0 and height 10, y = 10 maps to 0 and y = 0 maps to 10 sy.
        page.translate(-bounds.getLeft(), -bounds.getTop() - bounds.getHeight(),
                1);
        page.scale(sx, -sy, 1);
        /* create drawing brush */
        final ChartView g = new ChartView(this.point, this.factory);
        g.setTransform(page);
        ImageCodecRegistry.rendererFor(wrapper).render(g);
        // Flushing before taking the root makes the rendered content available in the tree given
        // to the shape.
        g.flush();

        /* render to bitmap. */
        shape.setRoot(g.getRoot());
        final Blending bitmap = renderBitmap(shape);
        try {
            // Storing the raster in the state lets a later call on the same state take the early
            // return above.
            graphicsState.setFont(lib.common.internal.imaging.ArgumentException.toNode(bitmap));
            /* transform bitmap. */
            return render(bitmap, parent);
        } finally {
            bitmap.dispose();
        }
    }
}
