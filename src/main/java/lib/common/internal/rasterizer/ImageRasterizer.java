/*
 * Builds a shape tree that draws an SVG document's viewport content at a requested pixel size and
 * offset, then passes it to the inherited watermark step. rasterize sizes an output anchor, takes
 * the document viewport from createBitmap, and places a scaled and translated root group under the
 * anchor. An optional background rectangle sits under the root inside a group carrying the inverse
 * of the root matrix. The background and anchor fields are replaced on every rasterize call.
 */
package lib.common.internal.rasterizer;

import app.geometry.core.Units;
import app.graphics.text.SolidBrush;
import app.graphics.text.Matrix2;
import app.graphics.text.DrawColor;
import app.chart.model.ShapeAnchor;
import app.chart.model.HyperlinkedShape;
import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;
import app.graphics.geometry.PointF;
import app.arrays.dynamic.Maths;
import app.graphics.geom.AffineMatrix;
import app.dex.util.access.TypeUtil;
import app.watermark.WatermarkPainter;
import codec.model.Dimension;
import lib.common.geometry.FloatRectangle;
import app.svg.parse.SvgDocument;

public class ImageRasterizer extends WatermarkPainter {

    private SvgDocument source;
    private DrawColor background;
    private ShapeAnchor anchor;
    /**
     * Selects the background rule: 0 fills whenever the colour differs from NONE, 1 fills only
     * when it is not transparent, and any other value never fills.
     */
    private int kind;

    public ImageRasterizer(SvgDocument source, int kind) {
        background = DrawColor.NONE;
        this.source = source;
        this.kind = kind;
    }

    public ShapeAnchor createBitmap() {
        return source.getViewport();
    }

    /**
     * Each output side is the base size plus the offset on both sides; for example, baseWidth 100
     * and offsetX 10 give 120 pixels, converted to points and rounded up.
     */
    public ShapeAnchor rasterize(Dimension options) {
        anchor = new ShapeAnchor(
            TypeUtil.toInt(Maths.ceiling(Units.pixelsToPoints(
                options.baseWidth() + options.offsetX() * 2.0F))),
            TypeUtil.toInt(Maths.ceiling(Units.pixelsToPoints(
                options.baseHeight() + options.offsetY() * 2.0F))));
        final ShapeAnchor wrapper = createBitmap();

        background = new DrawColor(options.getBackground().getColorValue());

        final HyperlinkedShape root = new HyperlinkedShape();
        final FloatRectangle viewport
            = new FloatRectangle(0.0f, 0.0f, wrapper.getWidthRounded(),
            wrapper.getHeightRounded());

        // Maps the viewport onto the base size only, leaving the offsets out; a viewport 50 wide
        // with baseWidth 100 gives scaleX 2. This is float division, so a zero-size viewport gives
        // an infinite or NaN scale.
        final float scaleX = options.baseWidth() / viewport.getWidth();
        final float scaleY = options.baseHeight() / viewport.getHeight();

        root.setMatrix(new Matrix2(scaleX, 0.0f, 0.0f, scaleY, 0.0f, 0.0f));

        root.getMatrix()
            .translateInOrder(-viewport.getLeft(), -viewport.getTop(), 0);
        // The offset is divided by the scale so that, after scaling, it moves content by the
        // requested amount; offsetX 10 at scaleX 2 becomes 5.
        root.getMatrix().translateInOrder(options.offsetX() / scaleX,
            options.offsetY() / scaleY, 0);
        anchor.addChild(root);

        if ((kind == 0 && DrawColor.notEquals(background, DrawColor.NONE))
            || (kind == 1 && !background.isTransparent())) {
            final HyperlinkedShape bgRoot = new HyperlinkedShape();
            final GlyphGroup fill = new GlyphGroup();
            fill.setStyle(new SolidBrush(background));

            final PathNode path = new PathNode();

            // bgRoot is a child of root, so its inverted root matrix cancels root's scale and
            // shift. The rectangle can then be given directly in anchor units.
            final AffineMatrix inverse = new AffineMatrix(root.getMatrix()
                .getA(), root.getMatrix()
                .getB(), root.getMatrix()
                .getC(), root.getMatrix()
                .getD(), root.getMatrix()
                .getE(), root.getMatrix()
                .getF());
            inverse.invert();
            final float[] components = inverse.toFloatArray();
            bgRoot.setMatrix(new Matrix2(components[0], components[1],
                components[2], components[3], components[4], components[5]));

            path.addPolyline(new PointF[]{new PointF(0.0F, 0.0F), new PointF(0.0F, anchor
                .getHeight()), new PointF(anchor.getWidth(), anchor
                .getHeight()), new PointF(anchor.getWidth(), 0.0F)});

            fill.addChild(path);
            bgRoot.addChild(fill);
            root.addChild(bgRoot);
        }

        // Add the first child of the wrapper as the content
        root.addChild(wrapper.getChild(0));

        // Maybe add watermark
        addWatermark(anchor, source, DrawColor.NONE);

        return anchor;
    }
}
