/*
 * Produces composited images of a shape tree by rendering it through the inherited node renderer
 * while cutting the walk short at a target. renderPicture re-rasterizes a picture from everything
 * drawn up to and including it. updateItem bakes the content behind an item into a new image fill,
 * either for a translucent solid fill or for a pattern fill that has pixels. Both methods climb to
 * the root, cast it to ShapeAnchor and render the whole tree into a bitmap of the root's size. The
 * visit overrides share the shape, pendingItem, suppressed and needsRefresh fields: once the
 * target is reached, suppressed makes later visits return without drawing.
 */
package app.pdf.acroform;

import app.graphics.geometry.Blending;

import app.arrays.dynamic.Maths;
import app.chart.model.CubicCurve;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.Label;
import app.chart.model.LabelledPoint;
import app.chart.model.Node2;
import app.chart.model.Outline;
import app.chart.model.PathNode;
import app.chart.model.PathRenderer;
import app.chart.model.PictureShape;
import app.chart.model.Chart;
import app.chart.model.PolyPath;
import app.chart.model.ShapeAnchor;
import app.chart.model.TextBlock;
import app.chart.model.TextLabel;
import app.dex.util.access.TypeUtil;
import app.emf.plus.path.NodeRenderer;
import app.emf.plus.path.PathRecordHandler;
import app.font.format.BrushConverter;
import app.font.format.RasterImage;
import app.font.format.TransformConverter;
import app.geometry.core.ByteUtils;
import app.geometry.core.Units;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.IntRectangle;
import app.graphics.geometry.MutablePoint;
import app.graphics.geometry.PaintDefaults;
import app.graphics.geometry.PointF;
import app.graphics.geometry.TransformedPaint;
import app.graphics.text.Brush;
import app.graphics.text.EmbeddedFont;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.graphics.text.StyledElement;
import app.imaging.hatch.ImageWriter2;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import image.frame.ImageFormat;

final class SuppressedOverlay
    extends NodeRenderer
{
    /**
     * Picture at which renderPicture stops the walk; visitPicture switches suppression on right
     * after the base renderer draws it.
     */
    private PictureShape shape;

    /**
     * Item whose visitLine switches suppression on; updateItem sets it before the background pass,
     * and the solid-fill branch clears it before drawing the item alone.
     */
    private GlyphGroup pendingItem;

    /**
     * When true, the visit overrides return without calling the base renderer; visitStroke still
     * runs while needsRefresh is set. Only the solid-fill branch of updateItem sets it back to
     * false.
     */
    private boolean suppressed;

    /**
     * Set by each visitLine that runs and cleared by the next visitStroke that runs, so the stroke
     * following the triggering line still reaches the base renderer.
     */
    private boolean needsRefresh;

    /**
     * Renders the tree up to the given picture and returns a new picture
     * whose image is re-rasterized from that rendering.
     */
    public final PictureShape renderPicture(PictureShape context) {
        // Stored before rendering so visitPicture can recognise this picture and suppress
        // everything after it.
        shape = context;
        Node2 obj = context;
        // walk up to the root of the tree
        while (obj.getParent() != null) {
            obj = obj.getParent();
        }
        // The root must be a ShapeAnchor; its rounded width and height size the full-tree canvas.
        ShapeAnchor obj1 = TypeUtil.cast(obj,
                ShapeAnchor.class);
        // The picture's own bytes are decoded only to read their pixel size; stream and image are
        // disposed at once and just imageRect survives.
        AsyncStream obj2 = new ByteBuffer2(context.getImageBytes());
        FloatRectangle imageRect;
        try {
            Blending snapshot = Blending.readImage(obj2);
            try {
                imageRect = new FloatRectangle(0.0F,
                        0.0F,
                        snapshot.getSize().getWidth(),
                        snapshot.getSize().getHeight());
            } finally {
                snapshot.dispose();
            }
        } finally {
            obj2.dispose();
        }
        // rect is the picture's placement on the canvas; its location is subtracted below so the
        // picture's corner lands at the crop origin.
        FloatRectangle rect = context.createRenderer();
        // Full-tree canvas, which holds everything up to this picture because visitPicture
        // suppresses what follows.
        Blending obj3 = new Bitmap2(obj1.getWidthRounded(),
                    obj1.getHeightRounded());
        try {
            GraphicsContext gc = GraphicsContext.create(obj3);
            try {
                renderNode(obj1, gc);
                // Crop bitmap whose size is the picture's bounds width and height, each multiplied
                // by the root's width and height, converted from points to rounded pixels.
                Blending obj4 = new Bitmap2(Units.pointsToRoundedPixels(Maths.multiply(context.getBounds2().getWidth(),
                        obj1.getWidth())),
                        Units.pointsToRoundedPixels(Maths.multiply(context.getBounds2().getHeight(),
                                obj1.getHeight())));
                try {
                    GraphicsContext gc2 = GraphicsContext.create(obj4);
                    try {
                        gc2.setHint(3);
                        gc2.setStrokeWidth(1.0F);
                        // The shift by rect's location is combined with the inverse of the
                        // transform gc holds after renderNode, so the crop receives the canvas
                        // untransformed with the picture's corner at its origin.
                        gc2.translate(-rect.getLocation().getX(),
                        -rect.getLocation().getY());
                        AffineMatrix os = gc.getTransform();
                        os.invert();
                        gc2.multiplyTransform(os);
                        gc2.drawImage(obj3,
                        PointF.EMPTY);
                    } finally {
                        gc2.dispose();
                    }
                    // The final bitmap takes the decoded picture's own pixel size, so the
                    // replacement image keeps its original dimensions.
                    Blending renderedBitmap = new Bitmap2(TypeUtil.toFixed(Float.valueOf(imageRect.getWidth()),
                            13),
                            TypeUtil.toFixed(Float.valueOf(imageRect.getHeight()),
                            13));
                    try {
                        GraphicsContext gc3 = GraphicsContext.create(renderedBitmap);
                        try {
                            gc3.setHint(3);
                            gc3.setStrokeWidth(1.0F);
                            // Ratios of image pixels to rect's size at 96 DPI; a 200 px wide image
                            // over a rect that comes to 100 at 96 DPI gives 2 for the first
                            // argument.
                            gc3.setTextLeading(imageRect.getWidth() / Units.pointsAtDpiFloor(rect.getWidth(),
                                    96.0),
                                    imageRect.getHeight() / Units.pointsAtDpiRounded(rect.getHeight(),
                                    96.0));
                            gc3.setColor(ArgbColor.systemMenu());
                            gc3.drawImage(obj4,
                                    PointF.EMPTY);
                        } finally {
                            gc3.dispose();
                        }
                        ByteBuffer2 obj5 = new ByteBuffer2();
                        try {
                            renderedBitmap.saveTo(obj5,
                                    ImageFormat.pngFormat());
                            // Rewinds the PNG buffer before its bytes are copied into the new
                            // picture.
                            obj5.seek(0L, 0);
                            // The replacement keeps the source's anchor, bounds, action info and
                            // parent context, and on the next line its hyperlink; only the image
                            // bytes differ.
                            PictureShape ge = new PictureShape(context.getAnchor(),
                                    context.getBounds2(), obj5.toByteArray(),
                                    context.getActionInfo(),
                                    context.getParentContext());
                            ge.setHyperlink(context.getHyperlink());
                            return ge;
                        } finally {
                            obj5.dispose();
                        }
                    } finally {
                        renderedBitmap.dispose();
                    }
                } finally {
                    obj4.dispose();
                }
            } finally {
                gc.dispose();
            }
        } finally {
            obj3.dispose();
        }
    }

    /**
     * Replaces a translucent solid or image fill of the item with an image
     * fill that already contains the content rendered behind it.
     */
    public final void updateItem(GlyphGroup item) {
        // obj1 starts at the item and is later walked up to the root; item itself keeps pointing
        // at the node being restyled.
        Node2 obj1 = item;
        // Nothing changes for a missing item or style, or when isRenderable rejects the style,
        // such as an opaque solid fill.
        if (item == null)
            return;
        if (item.getStyle() == null)
            return;
        if (!isRenderable(item.getStyle()))
            return;
        // Kind 0 is the solid brush, matching the SolidBrush cast in isRenderable.
        if (item.getStyle().getKind() == 0) {
            PathRenderer renderer = new PathRenderer();
            // rect is the item's area from PathRenderer and decides which part of the full canvas
            // is cropped.
            FloatRectangle rect = renderer.render(item);
            // walk up to the root of the tree
            while (obj1.getParent() != null) {
                obj1 = obj1.getParent();
            }
            ShapeAnchor obj2 = TypeUtil.cast(obj1,
                    ShapeAnchor.class);
            Blending obj3 = new Bitmap2(obj2.getWidthRounded(),
                    obj2.getHeightRounded());
            try {
                GraphicsContext gc1 = GraphicsContext.create(obj3);
                try {
                    // The canvas is filled with the default paint first, so areas the tree leaves
                    // uncovered show that paint in the crop.
                    gc1.fillRegion(PaintDefaults.getDefaultPaint(),
                    new IntRectangle(MutablePoint.ORIGIN,
                    obj3.getSize()));
                    // Background pass: the walk draws until visitLine reaches this item and
                    // suppression takes over; then both flags are reset and the item is drawn
                    // alone on top.
                    pendingItem = item;
                    renderNode(obj2, gc1);
                    suppressed = false;
                    pendingItem = null;
                    renderNode(item,
                                gc1);
                    AffineMatrix transform = new AffineMatrix();
                    // Scales by 4/3; the 0.75 factors further down are its reciprocal.
                    transform.scale(1.3333334F, 1.3333334F);
                    PointF[] enhanceTonePoint = new PointF[]{
                    rect.getSize().asPoint()};
                    transform.transformPoints(enhanceTonePoint);
                    // The scaled size is rounded up and passed through toFixed to get integer
                    // bitmap dimensions.
                    int fWidth = TypeUtil.toFixed(Maths.ceiling(enhanceTonePoint[0].getX()),
                            14);
                    int fHeight = TypeUtil.toFixed(Maths.ceiling(enhanceTonePoint[0].getY()),
                            14);
                    // Relative rounding error per axis; if a scaled width of 40.5 becomes 41, this
                    // is (40.5 − 41) / 40.5 ≈ −0.0123.
                    float vPercentChange = (enhanceTonePoint[0].getX()
                          - fWidth) / enhanceTonePoint[0].getX();
                    float hPercentChange = (enhanceTonePoint[0].getY()
                          - fHeight) / enhanceTonePoint[0].getY();
                    Blending obj4 = new Bitmap2(fWidth, fHeight);
                    try {
                        GraphicsContext gc2 = GraphicsContext.create(obj4);
                        try {
                            ByteBuffer2 obj5 = new ByteBuffer2();
                            try {
                                // Shifts by rect's location, scaled by the same 4/3, so that
                                // region of the full canvas lands at the crop origin.
                                AffineMatrix transform2 = gc2.getTransform();
                                enhanceTonePoint = new PointF[]{
                                rect.getLocation()};
                                transform.transformPoints(enhanceTonePoint);
                                transform2.translateBy(-enhanceTonePoint[0].getX(),
                                        -enhanceTonePoint[0].getY());
                                gc2.setTransform(transform2);
                                gc2.drawBitmap(obj3, 0, 0);
                                // The crop is encoded by ImageWriter2 with the argument 100 and
                                // wrapped as an EmbeddedFont style.
                                ImageWriter2.write(obj4,
                                        obj5, 100);
                                StyledElement paint2 = new EmbeddedFont(obj5.toByteArray());
                                // The new style is placed at rect's unscaled position. Its
                                // transform scales by 0.75 × (1 + error), e.g. 0.75 × (1 − 0.0123)
                                // ≈ 0.7407, so 41 pixels cover about 30.37, the same as 40.5 ×
                                // 0.75.
                                paint2.getStyle().translate3(rect.getX(),
                                        rect.getY());
                                AffineMatrix t = new AffineMatrix();
                                t.scale(0.75F + vPercentChange * 0.75F,
                                        0.75F + hPercentChange * 0.75F);
                                paint2.getStyle().setTransform(TransformConverter.toTransform(t));
                                item.setStyle(paint2);
                            } finally {
                                obj5.dispose();
                            }
                        } finally {
                            gc2.dispose();
                        }
                    } finally {
                        obj4.dispose();
                    }
                } finally {
                    gc1.dispose();
                }
            } finally {
                obj3.dispose();
            }
            return;
        }
        // Kind 2 is an image pattern, read as an EmbeddedFont.
        if (item.getStyle().getKind() == 2) {
            EmbeddedFont pattern = (EmbeddedFont) item.getStyle();
            RasterImage bitmap = new RasterImage(pattern);
            try {
                // Returns unchanged unless the decoded pattern has the scanline flag and extracted
                // pixels, the same test isRenderable applies; pendingItem is set only after this
                // passes.
                if (Blending.hasScanlineFlag(bitmap.getPixels().getFlags())) {
                    if (!bitmap.extractPixels(false, false).hasPixels())
                        return;
                } else {
                    return;
                }
                pendingItem = item;
                // walk up to the root of the tree
                while (obj1.getParent() != null) {
                    obj1 = obj1.getParent();
                }
                ShapeAnchor obj6 = TypeUtil.cast(obj1,
                        ShapeAnchor.class);
                Blending obj7 = new Bitmap2(obj6.getWidthRounded(),
                        obj6.getHeightRounded());
                try {
                    GraphicsContext ctx = GraphicsContext.create(obj7);
                    try {
                        // Draws the tree up to the item; in this branch the item is not redrawn
                        // alone, and the brush fill below paints it into the pattern instead.
                        renderNode(obj6, ctx);
                        ctx.beginPath();
                        ctx.setHint(3);
                        ctx.setStrokeWidth(1.0F);
                        Matrix2 transform = pattern.getStyle();
                        // m1 becomes the inverse of the item's transform and m2 the inverse of the
                        // pattern's transform.
                        AffineMatrix m1 = TransformConverter.fromTransform(item.getTransform());
                        AffineMatrix m2 = TransformConverter.fromTransform(transform);
                        m1.invert();
                        m2.invert();
                        PathRecordHandler obj8 = new PathRecordHandler();
                        // The item's outline is collected as a path, taken into pattern space by
                        // m2 and then scaled by 0.75.
                        item.accept(obj8);
                        GlyphPath path = obj8.getPath();
                        path.transform(m2);
                        path.transform(new AffineMatrix(0.75F, 0.0F,
                                0.0F, 0.75F, 0.0F, 0.0F));
                        // The fill brush receives the same inverse pattern transform, followed by
                        // translate3 with 0.75 on both axes.
                        TransformedPaint brush = BrushConverter.convert(item.getStyle());
                        brush.prependTransform(m2);
                        brush.translate3(0.75F, 0.75F);
                        PointF[] fpoints = path.getPoints();
                        int n = path.getPointCount();
                        float maxX;
                        float maxY;
                        float minX;
                        float minY;
                        // Bounding box of the path points; with no points every bound is 0 and the
                        // loop body never runs.
                        if (n > 0) {
                            maxX = fpoints[0].getX();
                            maxY = fpoints[0].getY();
                            minX = maxX;
                            minY = maxY;
                        } else {
                            minX = (minY = (maxY = (maxX = 0.0F)));
                        }
                        for (int i = 0; i < n; i++) {
                            PointF fpoint = fpoints[i];
                            if (minX > fpoint.getX())
                                minX = fpoint.getX();
                            if (minY > fpoint.getY())
                                minY = fpoint.getY();
                            if (maxX < fpoint.getX())
                                maxX = fpoint.getX();
                            if (maxY < fpoint.getY())
                                maxY = fpoint.getY();
                        }
                        // Bounds are scaled by 4/3, undoing the 0.75 applied to the path; points
                        // spanning 0..30 by 0..60 become 0..40 by 0..80.
                        minX = minX * 4.0F / 3.0F;
                        maxX = maxX * 4.0F / 3.0F;
                        minY = minY * 4.0F / 3.0F;
                        maxY = maxY * 4.0F / 3.0F;
                        // sx and sy multiply the diagonal entries, indices 0 and 3, of both
                        // inverse matrices by 0.75, giving the net scale per axis at which the
                        // pattern is drawn.
                        float sx = Maths
                                .absFloat(m2.toFloatArray()[0]
                                        * m1.toFloatArray()[0] * 0.75F);
                        float sy = Maths
                                .absFloat(m2.toFloatArray()[3]
                                        * m1.toFloatArray()[3] * 0.75F);
                        // upscale only when the pattern would be shrunk
                        float scaleX = sx != 0.0F && sx < 1.0F ? 1.0F / sx
                                : 1.0F;
                        float scaleY = sy != 0.0F && sy < 1.0F ? 1.0F / sy
                                : 1.0F;
                        // Bitmap size is the bounding box enlarged by the upscale; 40 by 80 with
                        // scaleX 2 and scaleY 1 gives 80 by 80 before toFixed.
                        int fWidth = TypeUtil.toFixed((maxX - minX)
                                        * scaleX, 13);
                        int fHeight = TypeUtil.toFixed((maxY - minY)
                                        * scaleY, 13);
                        RasterImage obj9 = new RasterImage(fWidth,
                                fHeight);
                        try {
                            GraphicsContext ctx2 = GraphicsContext.create(obj9.getPixels());
                            try {
                                // The full canvas is drawn under the inverse transforms, the 0.75
                                // scale and the upscale, shifted one unit left, so the area behind
                                // the item fills the pattern bitmap.
                                ctx2.translate(-1.0F, 0.0F);
                                ctx2.multiplyTransform(m2);
                                ctx2.multiplyTransform(m1);
                                ctx2.applyScale(0.75F, 0.75F,
                                        1);
                                ctx2.applyScale(scaleX, scaleY,
                                        1);
                                ctx2.drawBitmap(obj7,
                                        0, 0);
                                ctx2.beginPath();
                                // Path and brush get the same upscale as the context before the
                                // item's fill is painted over that background.
                                path.transform(new AffineMatrix(scaleX, 0.0F,
                                        0.0F, scaleY, 0.0F, 0.0F));
                                brush.scaleBy(scaleX, scaleY,
                                        1);
                                ctx2.fillPath(brush, path);
                                AsyncStream obj10 = new ByteBuffer2();
                                try {
                                    // The bitmap is saved with the original pattern's color space
                                    // and wrapped as a new pattern style.
                                    obj9.save(obj10,
                                            bitmap.getColorSpace());
                                    EmbeddedFont paint3 = new EmbeddedFont(ByteUtils.readAll(obj10));
                                    // Minimum, style and priority come from the old pattern; the
                                    // style is first divided by the upscale factors, so the larger
                                    // bitmap maps back to the original pattern size.
                                    paint3.setMinimum(pattern.getMinimum());
                                    pattern.getStyle().scale(1.0F / scaleX, 1.0F / scaleY,
                                            0);
                                    paint3.setStyle(pattern.getStyle());
                                    paint3.setPriority(pattern.getPriority());
                                    item.setStyle(paint3);
                                    return;
                                } finally {
                                    obj10.dispose();
                                }
                            } finally {
                                ctx2.dispose();
                            }
                        } finally {
                            obj9.dispose();
                        }
                    } finally {
                        ctx.dispose();
                    }
                } finally {
                    obj7.dispose();
                }
            } finally {
                bitmap.dispose();
            }
        }
    }

    /**
     * A solid brush qualifies only when its alpha is not 255, so 128 gives true and 255 gives
     * false. An image brush qualifies only when it decodes with the scanline flag and yields
     * pixels, and any other kind gives false.
     */
    private static boolean isRenderable(Brush obj) {
        switch (obj.getKind()) {
        case 0:
            return ((SolidBrush) obj).getColor().getAlpha() != 255;

        case 2:
            RasterImage obj1 = new RasterImage(((EmbeddedFont) obj).getData());
            try {
                if (Blending.hasScanlineFlag(obj1.getPixels()
                        .getFlags()))
                    return obj1.extractPixels(false, false).hasPixels();
                break;
            } finally {
                obj1.dispose();
            }
        }
        return false;
    }

    /**
     * Like most overrides below, this returns before drawing once suppression is on.
     */
    @Override
    public final void visitClip(ShapeAnchor item) {
        if (suppressed)
            return;
        super.visitClip(item);
    }

    @Override
    public final void visitList(PolyPath list) {
        if (suppressed)
            return;
        super.visitList(list);
    }

    /**
     * Reaching pendingItem switches suppression on, yet this call still hands the item to the base
     * renderer, and needsRefresh lets the next visitStroke through.
     */
    @Override
    public final void visitLine(GlyphGroup item) {
        if (suppressed)
            return;
        if (item == pendingItem)
            suppressed = true;
        needsRefresh = true;
        super.visitLine(item);
    }

    @Override
    public final void visitGroup(Outline item) {
        if (suppressed)
            return;
        super.visitGroup(item);
    }

    @Override
    public final void visitImage(PathNode item) {
        if (suppressed)
            return;
        super.visitImage(item);
    }

    @Override
    public final void visitWrapper(Label item) {
        if (suppressed)
            return;
        super.visitWrapper(item);
    }

    /**
     * Suppression starts only after the base renderer has drawn the picture, so renderPicture's
     * canvas includes the picture itself.
     */
    @Override
    public final void visitPicture(PictureShape item) {
        if (suppressed)
            return;
        super.visitPicture(item);
        if (item == shape)
            suppressed = true;
    }

    @Override
    public final void visitPolyline(LabelledPoint item) {
        if (suppressed)
            return;
        super.visitPolyline(item);
    }

    @Override
    public final void visitCircle(ShapeAnchor item) {
        if (suppressed)
            return;
        super.visitCircle(item);
    }

    @Override
    public final void visitPoint(Chart item) {
        if (suppressed)
            return;
        super.visitPoint(item);
    }

    @Override
    public final void visitClose(HyperlinkedShape item) {
        if (suppressed)
            return;
        super.visitClose(item);
    }

    @Override
    public final void visitArc(CubicCurve item) {
        if (suppressed)
            return;
        super.visitArc(item);
    }

    @Override
    public final void visitSmooth(TextBlock item) {
        if (suppressed)
            return;
        super.visitSmooth(item);
    }

    @Override
    public final void visitSwitch(PathNode item) {
        if (suppressed)
            return;
        super.visitSwitch(item);
    }

    /**
     * While suppressed this runs only if a visitLine set needsRefresh since the last stroke; each
     * call that runs clears the flag.
     */
    @Override
    public final void visitStroke(GlyphGroup item) {
        if (suppressed && !needsRefresh)
            return;
        needsRefresh = false;
        super.visitStroke(item);
    }

    @Override
    public final void visitLabel(TextLabel item) {
        if (suppressed)
            return;
        super.visitLabel(item);
    }

    /**
     * Skipped while suppressed, the same as the other non-stroke visits.
     */
    @Override
    public final void visitSkip(HyperlinkedShape item) {
        if (suppressed)
            return;
        super.visitSkip(item);
    }
}
