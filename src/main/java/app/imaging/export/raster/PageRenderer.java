/*
 * Builds the shape tree for one page source on a canvas sized from the page options plus borders.
 * createRenderer sizes the canvas and sets a root transform that scales and offsets the source
 * into the area inside the borders. It then adds a background fill when the variant and colour
 * allow, appends the tree produced by walking the source, and adds a watermark unless the variant
 * is 1. The canvas and colour fields are replaced on every call, and the same canvas object is
 * returned.
 */
package app.imaging.export.raster;

import lib.common.geometry.FloatRectangle;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;
import app.geometry.core.Units;
import app.exceptions.ArgumentRangeException;
import app.graphics.geom.AffineMatrix;
import app.graphics.geometry.PointF;
import app.graphics.text.DrawColor;
import app.graphics.text.Matrix2;
import app.graphics.text.SolidBrush;
import app.odf.drawing.page.PageSource;
import app.chart.model.GlyphGroup;
import app.chart.model.HyperlinkedShape;
import app.chart.model.PathNode;
import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.scene.walk.SceneState;
import app.dex.util.access.TypeUtil;
import app.watermark.WatermarkPainter;
import codec.model.Box;
import codec.model.Wrapper;

public class PageRenderer extends WatermarkPainter {

    private final PageSource source;
    private final int variant;
    private ShapeAnchor canvas;
    private DrawColor color = DrawColor.EMPTY;

    // ----- ctor -----
    // variant 0: whole document export, variant 1: single page export
    public PageRenderer(PageSource source, int variant) {
        super();
        this.source = source;
        this.variant = variant;
    }

    // ----- Api -----
    @Override
    public ShapeAnchor createRenderer(Box options) {
        Wrapper rasterizationOptions = TypeUtil.safeCast(options, Wrapper.class);
        if (rasterizationOptions == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll("options class = ", ObjectChecks.classOf(options).getName(), " is not OdRasterizationOptions"));
        }

        // Width is the page width plus a border on each side, converted at 96 DPI: page width 100
        // with border 10 converts 120.
        float rasterWidth = (float) Units.pixelsAtDpi(options.getPageWidth() + options.getBorderX() * 2.0F, 96.0);
        float rasterHeight = (float) Units.pixelsAtDpi(options.getPageHeight() + options.getBorderY() * 2.0F, 96.0);
        this.canvas = new ShapeAnchor(rasterWidth, rasterHeight);
        this.color = new DrawColor(rasterizationOptions.getBackgroundColor().toArgb());

        HyperlinkedShape rootNode = new HyperlinkedShape();

        // The source rectangle always starts at 0,0, so the first translation below is zero and
        // only the sizes feed the scale.
        FloatRectangle bounds = FloatRectangle.fromRectangle(new IntRectangle(0, 0, ((BaseImage) this.source).getWidth(), ((BaseImage) this.source).getHeight()));
        // The scale covers the canvas inside both borders: a borderless canvas 220 wide over a source
        // 200 wide gives 1.1. A zero-sized source gives an infinite or NaN scale, not an exception.
        float scaleX = (this.canvas.getWidth() - rasterizationOptions.getBorderX() * 2.0F) / bounds.getWidth();
        float scaleY = (this.canvas.getHeight() - rasterizationOptions.getBorderY() * 2.0F) / bounds.getHeight();
        rootNode.setTransform(new Matrix2(scaleX, 0f, 0f, scaleY, 0f, 0f));

        Matrix2 pageTransform = rootNode.getTransform();
        pageTransform.translate(-bounds.getLeft(), -bounds.getTop(), 0);
        // The border is divided by the scale so that, once scaled, the shift is one border wide:
        // border 10 at scale 1.1 translates by about 9.09.
        pageTransform.translate(rasterizationOptions.getBorderX() / scaleX, rasterizationOptions.getBorderY() / scaleY, 0);

        this.canvas.setRoot(rootNode);

        // Background fill covering the whole canvas, drawn in untransformed canvas coordinates
        if (this.variant == 0 && DrawColor.notEquals(this.color, DrawColor.EMPTY) || this.variant == 1 && !this.color.isTransparent()) {
            HyperlinkedShape backgroundNode = new HyperlinkedShape();
            GlyphGroup background = new GlyphGroup();
            background.setStyle(new SolidBrush(this.color));
            PathNode graphicsPath = new PathNode();
            AffineMatrix information = new AffineMatrix(pageTransform.getM11(), pageTransform.getM12(), pageTransform.getM21(),
                                           pageTransform.getM22(), pageTransform.getOffsetX(), pageTransform.getOffsetY());
            // The inverse of the root transform cancels it, so the rectangle below lands on the
            // full canvas, borders included.
            information.invert();
            float[] elements = information.toFloatArray();
            backgroundNode.setTransform(new Matrix2(elements[0], elements[1], elements[2], elements[3], elements[4], elements[5]));
            graphicsPath.addPolyline(new PointF[] { new PointF(0.0F, 0.0F), new PointF(0.0F, this.canvas.getHeight()), new PointF(this.canvas.getWidth(), this.canvas.getHeight()), new PointF(this.canvas.getWidth(), 0.0F) });
            background.setPath(graphicsPath);
            backgroundNode.addChild(background);

            rootNode.addChild(backgroundNode);
        }

        SceneState pageTraverser = new SceneState();
        ((BaseImage) this.source).cacheData();
        pageTraverser.visitAll(this.source);
        // The page tree is added after the background, so it follows the fill in the root's child
        // order.
        rootNode.addChild(pageTraverser.getTraverser().getRoot());

        // Variant 0 and any value other than 1 get a watermark with an empty colour.
        if (this.variant != 1) {
            WatermarkPainter.addWatermark(this.canvas, ((BaseImage) this.source), DrawColor.EMPTY);
        }

        return this.canvas;
    }
}
