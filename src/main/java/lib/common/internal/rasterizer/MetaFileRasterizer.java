/*
 * Renders a drawing layer's commands into a shape tree. recordCommands runs a TileScanner that
 * feeds the layer through a PathPainter and returns the painter once the scan finishes; renderTo
 * attaches that painter's base group to a caller's group. createRenderer requires LegacyBase
 * options and sizes an anchor at 96 DPI. It builds a root group that stretches the document bounds
 * to fill the anchor and may add a background rectangle. It then scans the layer into a new
 * PathPainter, attaches the result after the background, and adds a watermark unless kind is 1.
 */
package lib.common.internal.rasterizer;

import app.geometry.core.Units;
import app.graphics.text.SolidBrush;
import app.graphics.text.Matrix2;
import app.graphics.text.DrawColor;
import app.chart.model.Group;
import app.chart.model.ShapeAnchor;
import app.chart.model.HyperlinkedShape;
import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;
import app.graphics.geometry.PointF;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.ObjectChecks;
import app.graphics.geom.AffineMatrix;
import app.jpeg.convert.BaseMapOverlay;
import app.graphics.emf.PathPainter;
import app.color.input.TileScanner;
import app.page.model.PageSettings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentRangeException;
import app.watermark.WatermarkPainter;
import codec.model.Box;
import codec.model.Counter;
import codec.model.LegacyBase;
import app.drawing.DrawingLayer;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.OffsetStream;

public class MetaFileRasterizer extends WatermarkPainter {

    private final DrawingLayer source;
    private DrawColor background = DrawColor.NONE;
    private ShapeAnchor anchor;
    /**
     * Chooses the background test (0: any colour but NONE, 1: only non-transparent) and, when 1,
     * suppresses the watermark.
     */
    private final int kind;

    public MetaFileRasterizer(DrawingLayer source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    public static void renderTo(
        Group target, DrawingLayer source, OffsetStream contents, int kind
    ) {

        target.addChild(recordCommands(source, contents, kind).getBaseGroup());
    }

    /**
     * kind is passed straight through as the scanner's third argument.
     */
    public static BaseMapOverlay recordCommands(
        DrawingLayer source, OffsetStream contents, int kind
    ) {

        final PathPainter painter = new PathPainter(source.getCanvas2());
        final TileScanner scanner = new TileScanner(source, painter, kind);
        scanner.run();

        return painter;
    }

    @Override public ShapeAnchor createRenderer(Box metaOptions) {

        // Metafile options
        final LegacyBase options =
            TypeUtil.cast(metaOptions, LegacyBase.class);

        // Options of any class other than LegacyBase are rejected, and the message names the
        // actual class.
        if (options == null) {
            throw new ArgumentRangeException(SystemStrings.concat("options class =",
                ObjectChecks.classOf(metaOptions).getName(),
                " is not MetaFileRasterizationOptions"));
        }

        // Base size plus the offset on both sides, converted at 96 DPI and rounded up; baseWidth
        // 200 with offsetX 8 converts 216 pixels.
        anchor = new ShapeAnchor(
            TypeUtil.toInt(
                Maths.ceiling(
                    Units.pixelsAtDpi(
                        metaOptions.baseWidth() + metaOptions.offsetX() * 2.0F
                        , 96.0
                    )
                )
            ),
            TypeUtil.toInt(
                Maths.ceiling(
                    Units.pixelsAtDpi(
                        metaOptions.baseHeight() + metaOptions.offsetY() * 2.0F
                        , 96.0
                    )
                )
            )
        );

        final PageSettings drawParameters = source.getCanvas2();

        background = new DrawColor(options.getBackground().getColorValue());

        final HyperlinkedShape root = new HyperlinkedShape();
        final FloatRectangle docBounds =
            FloatRectangle.fromRectangle(
                drawParameters.getConverter().getBounds()
            );

        // Update the scale.  Use stretch to fill
        final float scaleX =
            anchor.getWidth()
                / (docBounds.getWidth() + 2.0f * options.offsetX());
        final float scaleY =
            anchor.getHeight()
                / (docBounds.getHeight() + 2.0f * options.offsetY());

        // Scale the document to the output size
        root.setMatrix(new Matrix2(scaleX, 0.0f, 0.0f, scaleY, 0.0f, 0.0f));

        // When the canvas is enabled, the bounds' top-left corner stays where it is and only the
        // offset shift below applies.
        if (!source.getCanvas2().isEnabled()) {
            // Move the document bounds to the origin
            root.getMatrix()
                .translateInOrder(-docBounds.getLeft(), -docBounds.getTop(), 0);
        }

        // Offset the top-left corner by the requested amount (if any)
        root.getMatrix()
            .translateInOrder(options.offsetX(), options.offsetY(), 0);
        anchor.addChild(root);

        // Maybe add background fill
        if (
            (kind == 0 && DrawColor.notEquals(background, DrawColor.NONE))
                || (kind == 1 && !background.isTransparent())
        ) {
            final HyperlinkedShape bgRoot =
                new HyperlinkedShape();
            final GlyphGroup fill = new GlyphGroup();
            fill.setStyle(new SolidBrush(background));

            final PathNode path = new PathNode();

            // Account for the global scale and offset
            AffineMatrix inverse = new AffineMatrix(
                root.getMatrix().getA(),
                root.getMatrix().getB(),
                root.getMatrix().getC(),
                root.getMatrix().getD(),
                root.getMatrix().getE(),
                root.getMatrix().getF()
            );
            inverse.invert();
            float[] components = inverse.toFloatArray();
            bgRoot.setMatrix(new Matrix2(components[0], components[1],
                components[2], components[3], components[4], components[5]));

            path.addPolyline(new PointF[]{
                new PointF(0.0F, 0.0F),
                new PointF(0.0F, anchor.getHeight()),
                new PointF(anchor.getWidth(), anchor.getHeight()),
                new PointF(anchor.getWidth(), 0.0F)
            });

            fill.addChild(path);
            bgRoot.addChild(fill);
            root.addChild(bgRoot);
        }

        // Uses a separate painter from recordCommands on the same page settings. The scanner tag
        // is the options' Counter count when the options are also a Counter, and 0 otherwise.
        final PathPainter recorder = new PathPainter(source.getCanvas2());
        int rendererTag = 0;
        final Counter tagGenerator
            = TypeUtil.cast(options, Counter.class);

        if (tagGenerator != null)
            rendererTag = tagGenerator.getCount();
        final TileScanner scanner = new TileScanner(source, recorder, rendererTag);

        scanner.run();

        // Added after the background group, so the recorded content follows it in root's child
        // order.
        root.addChild(recorder.getGroup());

        // Maybe add watermark
        if (kind != 1) {
            WatermarkPainter.addWatermark(anchor, source, DrawColor.NONE);
        }

        return anchor;
    }

}
