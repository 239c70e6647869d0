/*
 * Turns a path's figures into a sequence of drawing commands on a BlockContext, then reports the
 * union of the rectangle bounds it collected. paint walks the shapes of each figure layer in
 * order. Curves are converted to cubic Bezier points and sent through emitPath. Runs of
 * consecutive polylines are buffered and emitted together by flushBatch. Quad-like shapes become
 * rectangle, clip or bounded-path commands, wrapped in a transform block when toAffineMatrix finds
 * a non-identity matrix. A painter instance shares two pieces of state: the inPath flag, which
 * decides whether the next Bezier start joins with lineToF or opens with moveToF, and the segments
 * list, which quad-like shapes and polyline batches add bounds to.
 */
package insn.offsets;

import app.graphics.geom.AffineMatrix;
import app.imaging.engine.core.internal.support.recording.BlockContext;
import app.buffer.view.ArcBuilder;
import app.buffer.view.GeometryUtils;
import app.jpeg.convert.BezierConverter;
import app.jpeg.convert.Converters;
import app.jpeg.convert.PointConverter;
import app.graphics.metrics.PointArrays;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.DynamicArray;
import app.codec.frame2.ArmorItem;
import app.codec.frame2.CircleNode;
import app.geometry.shape.AbstractQuad;
import app.geometry.shape.BezierPath;
import app.geometry.shape.TensionCurve;
import app.geometry.shape.Polyline;
import app.geometry.shape.Quad;
import app.geometry.shape.Rectangle2;
import app.geometry.shape.Square;
import app.geometry.shape.UnitSquare;
import lib.common.geometry.Point2;
import lib.common.geometry.Point3;
import lib.common.geometry.Path;
import lib.common.geometry.Bounds;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Shape2;
import lib.common.geometry.ShapeGroup;
import app.mapping.GenericList;

public class PathPainter {

    /**
     * True when the next Bezier path should continue from the current point with lineToF. emitPath
     * and most shape branches update it, and each layer starts with it set.
     */
    private boolean inPath;
    /**
     * Bounds gathered from quad-like shapes and polyline batches, which paint unions into its
     * output rectangle. Curves and Bezier paths add nothing here.
     */
    private final GenericList<FloatRectangle> segments = new GenericList<>();

    /**
     * Emits one cubic Bezier path: a start point, then one curve command for each following group
     * of three points.
     */
    private void emitPath(BezierPath path, BlockContext builder, boolean wasInPath) {

        Point3[] points = path.getPoints();
        // Fewer than four points cannot form a single curve, so nothing is emitted and inPath
        // keeps its value.
        if (points.length < 4)
            return;

        // A closed path, or one the caller reports as continuing a path in progress, joins with a
        // line; only otherwise does it start a new subpath.
        if (path.isClosed() || wasInPath) {
            builder.lineToF(points[0].getX(), points[0].getY());
        } else {
            builder.moveToF(points[0].getX(), points[0].getY());
        }

        // The loop keeps i + 2 below the length. With 7 points n is 5, so groups 1-3 and 4-6 are
        // sent. With 5 points n is 3, so only group 1-3 is sent and point 4 is dropped.
        int n = points.length - 2;

        for (int i = 1; i < n; i += 3) {
            Point2[] segment = {
                PointConverter.toDoublePoint(points[i]),
                PointConverter.toDoublePoint(points[i + 1]),
                PointConverter.toDoublePoint(points[i + 2])
            };
            builder.addPath(segment);
        }

        // Closing shows the frame and leaves inPath set so the next path joins with a line. An
        // open path clears the flag, so the next one begins with moveToF.
        if (path.isClosed()) {
            builder.addShowFrame();
            inPath = true;
        } else {
            inPath = false;
        }
    }

    /**
     * Builds a transform from the first three corners and returns its six components in array
     * order. It returns null for the identity, which callers treat as the sign to skip both the
     * transform block and its closing addEndPath.
     */
    private static Bounds toAffineMatrix(AbstractQuad quad) {
        AffineMatrix matrix = ArcBuilder.buildArc(
                quad.getFirstCorner(),
                quad.getSecondCorner(),
                quad.getThirdCorner()
        );
        if (matrix.isIdentity()) {
            return null;
        }
        float[] components = matrix.toFloatArray();
        return new Bounds(
                components[0],
                components[1],
                components[2],
                components[3],
                components[4],
                components[5]
        );
    }

    /**
     * out must hold at least one element; its first rectangle receives the union of the collected
     * bounds. The CircleNode and ArmorItem tags bracket every command emitted here.
     */
    public static void paint(Path path, BlockContext builder, FloatRectangle[] out) {

        PathPainter painter = new PathPainter();
        builder.addTag(new CircleNode());

        GenericList<Point2[]> multiPath = new GenericList<>();

        for (ShapeGroup layer : path.getFigures()) {
            // Every layer starts as if a path were in progress, so an opening Bezier path joins
            // with lineToF instead of moveToF.
            painter.inPath = true;

            for (Shape2 member : layer.getShapes()) {

                // Flush any polyline chain that has just ended
                if (!TypeUtil.isInstance(member, Polyline.class)) {
                    if (!multiPath.isEmpty()) {
                        painter.flushBatch(multiPath, builder);
                    }
                }

                // Invisible shapes are skipped only after the flush above. So an invisible
                // non-polyline still ends a polyline chain, while an invisible polyline neither
                // joins the chain nor breaks it.
                if (!member.isVisible()) continue;

                // ---- Curve, converted to a cubic Bezier path ----
                if (TypeUtil.isInstance(member, TensionCurve.class)) {
                    TensionCurve curve = TypeUtil.cast(member, TensionCurve.class);
                    // The flag is captured before conversion and handed to emitPath, which then
                    // resets it from the curve's closed state.
                    boolean wasInPath = painter.inPath;
                    Point3[] bezierPoints = Converters.toPointArray(BezierConverter.toBezier(
                            PointArrays.toPoints(curve.getPoints()), false, curve.getTension()));
                    // The converted points are wrapped in a BezierPath carrying the curve's closed
                    // state, so emitPath can decide between lineToF and moveToF and whether to
                    // show the frame.
                    BezierPath converted = new BezierPath();
                    converted.setPoints(bezierPoints);
                    converted.setClosed(curve.isClosed());
                    painter.emitPath(converted, builder, wasInPath);
                }

                // ---- Cubic Bezier path ----
                else if (TypeUtil.isInstance(member, BezierPath.class)) {
                    BezierPath bPath = TypeUtil.cast(member, BezierPath.class);
                    painter.emitPath(bPath, builder, painter.inPath);
                }

                // ---- Polyline ----
                else if (TypeUtil.isInstance(member, Polyline.class)) {
                    Polyline polyline = TypeUtil.cast(member, Polyline.class);
                    // Polylines are only buffered here. A run of them is emitted as one batch when
                    // a non-polyline shape or the end of the layer arrives.
                    multiPath.add(PointConverter.toDoublePoints(polyline.getPoints()));
                }

                // ---- UnitSquare ----
                else if (TypeUtil.isInstance(member, UnitSquare.class)) {
                    UnitSquare unitSq = TypeUtil.cast(member, UnitSquare.class);
                    painter.segments.add(unitSq.toPath());

                    // The flag as it stood before this shape picks the command: a gradient line
                    // when a path is in progress, a gradient rectangle otherwise. Unlike the other
                    // quad shapes, this branch then clears the flag.
                    boolean hadCurve = painter.inPath;
                    Bounds xform = toAffineMatrix(unitSq);

                    // A non-identity transform is opened before drawing and closed with addEndPath
                    // afterwards, so both checks must test the same xform.
                    if (xform != null) {
                        builder.addNullTag();
                        builder.addSoundBlock(xform, 1);
                    }

                    // Position comes from the first corner, and the other two fields come from the
                    // corner cross values, each passed through wrapValue.
                    IntRectangle bounds = new IntRectangle(
                            TypeUtil.wrapValue(unitSq.getFirstCorner().getX(), 13),
                            TypeUtil.wrapValue(unitSq.getFirstCorner().getY(), 13),
                            TypeUtil.wrapValue(unitSq.crossFirstSecond(), 14),
                            TypeUtil.wrapValue(unitSq.crossFirstThird(), 14)
                    );
                    // Pen width on the shared header is set to zero before the fill command and
                    // left at zero afterwards.
                    builder.getHeader().setPenWidth(0f);

                    if (hadCurve) {
                        builder.addGradientLine(bounds, 0f, 0f);
                    } else {
                        builder.addGradientRect(bounds, 0f, 0f);
                    }
                    painter.inPath = false;

                    if (xform != null) {
                        builder.addEndPath();
                    }
                }

                // ---- Square ----
                else if (TypeUtil.isInstance(member, Square.class)) {
                    Square square = TypeUtil.cast(member, Square.class);
                    painter.segments.add(square.toPath());

                    IntRectangle bounds = new IntRectangle(
                            TypeUtil.wrapValue(square.getFirstCorner().getX(), 13),
                            TypeUtil.wrapValue(square.getFirstCorner().getY(), 13),
                            TypeUtil.wrapValue(square.crossFirstSecond(), 14),
                            TypeUtil.wrapValue(square.crossFirstThird(), 14)
                    );

                    Bounds xform = toAffineMatrix(square);
                    if (xform != null) {
                        builder.addNullTag();
                        builder.addSoundBlock(xform, 1);
                    }

                    builder.getHeader().setPenWidth(0f);
                    // A square always draws a plain rectangle, whatever inPath holds, and then
                    // marks a path in progress.
                    builder.addRectangle(bounds, 0f, 0f);

                    if (xform != null) {
                        builder.addEndPath();
                    }
                    painter.inPath = true;
                }

                // ---- Rectangle ----
                else if (TypeUtil.isInstance(member, Rectangle2.class)) {
                    Rectangle2 rect = TypeUtil.cast(member, Rectangle2.class);
                    painter.segments.add(rect.toPath());

                    Bounds xform = toAffineMatrix(rect);
                    if (xform != null) {
                        builder.addNullTag();
                        builder.addSoundBlock(xform, 1);
                    }

                    IntRectangle bounds = new IntRectangle(
                            TypeUtil.wrapValue(rect.getFirstCorner().getX(), 13),
                            TypeUtil.wrapValue(rect.getFirstCorner().getY(), 13),
                            TypeUtil.wrapValue(rect.crossFirstSecond(), 14),
                            TypeUtil.wrapValue(rect.crossFirstThird(), 14)
                    );

                    // A rectangle is emitted as a clip mask, with no pen width change.
                    builder.addClipMask(bounds);

                    if (xform != null) {
                        builder.addEndPath();
                    }
                    painter.inPath = true;
                }

                // ---- Generic quadrilateral ----
                else if (TypeUtil.isInstance(member, Quad.class)) {
                    Quad quad = TypeUtil.cast(member, Quad.class);
                    painter.segments.add(quad.toPath());

                    // Five slots are allocated. Slots 0 to 3 take the corners in the order first,
                    // second, fourth, third, and addBoundedPath receives them in that order; slot 4
                    // repeats slot 0 and closes the outline.
                    Point2[] corners = (Point2[]) DynamicArray.getRawArray(
                            DynamicArray.createArray(TypeUtil.componentTypeOf(Point2.class), 5)
                    );

                    corners[0] = new Point2(
                            TypeUtil.wrapValue(quad.getFirstCorner().getX(), 13),
                            TypeUtil.wrapValue(quad.getFirstCorner().getY(), 13)
                    );
                    corners[1] = new Point2(
                            TypeUtil.wrapValue(quad.getSecondCorner().getX(), 13),
                            TypeUtil.wrapValue(quad.getSecondCorner().getY(), 13)
                    );
                    corners[2] = new Point2(
                            TypeUtil.wrapValue(quad.getFourthCorner().getX(), 13),
                            TypeUtil.wrapValue(quad.getFourthCorner().getY(), 13)
                    );
                    corners[3] = new Point2(
                            TypeUtil.wrapValue(quad.getThirdCorner().getX(), 13),
                            TypeUtil.wrapValue(quad.getThirdCorner().getY(), 13)
                    );

                    corners[4] = corners[0].copy();
                    // The bounding rectangle passed alongside comes from the quad's own path, not
                    // from the wrapped corners.
                    builder.addBoundedPath(corners, IntRectangle.fromRectangle(quad.toPath()));
                    painter.inPath = true;
                }
            }

            // Flushing at the end of each layer keeps a polyline chain from running on into the
            // next layer.
            if (!multiPath.isEmpty()) {
                painter.flushBatch(multiPath, builder);
            }

            // Only visible layers end with a shown frame. An invisible layer's shapes are still
            // emitted, just without a frame.
            if (layer.isVisible()) {
                builder.addShowFrame();
                multiPath.clear();
                painter.inPath = true;
            }
        }

        builder.addTag(new ArmorItem());

        // Every collected bound is merged into one rectangle, which is copied into the caller's
        // first slot.
        FloatRectangle spanRect = GeometryUtils.unionOfRects(
                painter.segments.toArray(new FloatRectangle[0])
        );
        spanRect.copyTo(out[0]);
    }

    /**
     * Callers only pass a non-empty list, so the single-entry branch always has an element at
     * index 0.
     */
    private void flushBatch(GenericList<Point2[]> pending, BlockContext builder) {
        // One bounding rectangle covers every point of every buffered polyline, and it is also
        // recorded for the final union.
        IntRectangle bounds = GeometryUtils.boundsOfPointList(pending);
        segments.add(FloatRectangle.fromRectangle(bounds));
        // Two or more polylines go out together as one multipath; a lone polyline uses the styled
        // single-path command.
        if (pending.size() > 1) {
            builder.addMultiPath(pending.toArray(new Point2[0][]), bounds);
        } else {
            builder.addStyledPath(pending.get(0), bounds);
        }
        // Clearing the list here lets paint start a new chain with the same list.
        pending.clear();
    }
}
