/*
 * Builds closed outlines as PathBuilder segment lists and turns them into GlyphGroup trees, and
 * also measures or replicates such paths. buildBarPath and fromPolygon both fill a fresh
 * PathBuilder, close it and pass it to fromPath, which walks the segments while tracking a current
 * point and emits PathNode children. toShape measures a group by running a PathRecordHandler over
 * it. buildRadialPath copies an input path around a circle by repeated rotation, then applies one
 * final matrix to the whole result. All methods are static and share no state.
 */
package app.shape;

import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import app.chart.model.CubicCurve;
import app.chart.model.CurveSegment;
import app.chart.model.GlyphGroup;
import app.chart.model.PathNode;
import app.dex.util.access.TypeUtil;
import app.emf.plus.path.PathRecordHandler;
import app.gif.tree.ArrayNode;
import app.gif.tree.ChildNode;
import app.gif.tree.EmptyNode;
import app.gif.tree.GifNode;
import app.gif.tree.PairNode;
import app.gif.tree.PlainNode;
import app.gif.tree.SingleNode;
import app.graphics.text.Matrix2;
import app.jpeg.convert.BezierConverter;
import app.jpeg.convert.Converters;
import app.mapping.GenericList;
import app.wmf.model.DoublePoint;
import path.segment.PathBuilder;
import sim.entity.node.BodyGroup;
import sim.entity.node.Frame;
import sim.entity.node.Transform;

public final class ShapePaths {
    /**
     * Traces four corners in order: left edge, top, right edge, bottom, then back to the start.
     * Each corner takes its own value (depth, scale, weight, mass). That value divided by height
     * gives the x offset, capped at width, and divided by angle gives the y offset. For every
     * value that is not positive, that corner is a plain line to the sharp corner point.
     */
    public static GlyphGroup buildBarPath(Transform transform) {
        PathBuilder builder = new PathBuilder();
        // The start y is -(mass/angle), raised to limit if it falls below it; with mass 4, angle 2
        // and limit -5 the start is (0,-2), while with limit -1 it becomes (0,-1).
        if (transform.getMass() > 0.0D) {
            double top = -(transform.getMass() / transform.getAngle());
            if (top < transform.getLimit())
                top = transform.getLimit();
            builder.addSingle(new DoublePoint(0.0D, top));
        } else {
            builder.addSingle(new DoublePoint(0.0D, 0.0D));
        }
        // Only 0, 1 and 2 add a corner shape; any other count adds nothing after the offset point,
        // so the path runs straight to the next offset point and cuts the corner.
        int corner = transform.getCount();
        // dy is capped at -limit so that limit+dy never passes 0; with depth 6, height 2, angle 2,
        // width 10 and limit -5 the path goes to (0,-2), and the corner ends at (3,-5).
        if (transform.getDepth() > 0.0D) {
            double dx = transform.getDepth() / transform.getHeight();
            double dy = transform.getDepth() / transform.getAngle();
            if (dx > transform.getWidth())
                dx = transform.getWidth();
            if (-dy < transform.getLimit())
                dy = -transform.getLimit();
            builder.addCopied(new DoublePoint(0.0D, transform.getLimit() + dy));
            // Corner 0 passes the true corner (0,limit) and ends on the top edge. Corner 1 passes
            // an inner point (dx,limit+dy) instead. Corner 2 is a straight chamfer.
            if (corner == 0) {
                DoublePoint point = new DoublePoint(0.0D, transform.getLimit());
                DoublePoint control = new DoublePoint(dx, transform.getLimit());
                builder.addQuadCurve(point, control);
            } else if (corner == 1) {
                DoublePoint point = new DoublePoint(dx, transform.getLimit() + dy);
                DoublePoint control = new DoublePoint(dx, transform.getLimit());
                builder.addQuadCurve(point, control);
            } else if (corner == 2) {
                DoublePoint point = new DoublePoint(dx, transform.getLimit());
                builder.addCopied(point);
            }
        } else {
            DoublePoint point = new DoublePoint(0.0D, transform.getLimit());
            builder.addCopied(point);
        }
        // Mirrors the top-left case at the right end: x offsets are subtracted from width, and y
        // offsets are added to limit.
        if (transform.getScale() > 0.0D) {
            double dx = transform.getScale() / transform.getHeight();
            double dy = transform.getScale() / transform.getAngle();
            if (dx > transform.getWidth())
                dx = transform.getWidth();
            if (-dy < transform.getLimit())
                dy = -transform.getLimit();
            builder.addCopied(new DoublePoint(transform.getWidth() - dx, transform.getLimit()));
            if (corner == 0) {
                DoublePoint point = new DoublePoint(transform.getWidth(), transform.getLimit());
                DoublePoint control = new DoublePoint(transform.getWidth(), transform.getLimit() + dy);
                builder.addQuadCurve(point, control);
            } else if (corner == 1) {
                DoublePoint point = new DoublePoint(transform.getWidth() - dx, transform.getLimit() + dy);
                DoublePoint control = new DoublePoint(transform.getWidth(), transform.getLimit() + dy);
                builder.addQuadCurve(point, control);
            } else if (corner == 2) {
                DoublePoint point = new DoublePoint(transform.getWidth(), transform.getLimit() + dy);
                builder.addCopied(point);
            }
        } else {
            DoublePoint point = new DoublePoint(transform.getWidth(), transform.getLimit());
            builder.addCopied(point);
        }
        // The y offset is first clamped at limit, matching the start rule, and then used both for
        // the edge point and for corners 1 and 2.
        if (transform.getWeight() > 0.0D) {
            double dx = transform.getWeight() / transform.getHeight();
            double dy = transform.getWeight() / transform.getAngle();
            if (dx > transform.getWidth())
                dx = transform.getWidth();
            double y = -dy;
            if (y < transform.getLimit())
                y = transform.getLimit();
            builder.addCopied(new DoublePoint(transform.getWidth(), y));
            if (corner == 0) {
                DoublePoint point = new DoublePoint(transform.getWidth(), 0.0D);
                DoublePoint control = new DoublePoint(transform.getWidth() - dx, 0.0D);
                builder.addQuadCurve(point, control);
            } else if (corner == 1) {
                DoublePoint point = new DoublePoint(transform.getWidth() - dx, y);
                DoublePoint control = new DoublePoint(transform.getWidth() - dx, 0.0D);
                builder.addQuadCurve(point, control);
            } else if (corner == 2) {
                DoublePoint point = new DoublePoint(transform.getWidth() - dx, 0.0D);
                builder.addCopied(point);
            }
        } else {
            DoublePoint point = new DoublePoint(transform.getWidth(), 0.0D);
            builder.addCopied(point);
        }
        // Uses mass again, with the same clamping as the start point. With corner 2 the final
        // point (0,y) therefore equals the start, and the close adds no extra edge.
        if (transform.getMass() > 0.0D) {
            double dx = transform.getMass() / transform.getHeight();
            double dy = transform.getMass() / transform.getAngle();
            if (dx > transform.getWidth())
                dx = transform.getWidth();
            double y = -dy;
            if (y < transform.getLimit())
                y = transform.getLimit();
            builder.addCopied(new DoublePoint(dx, 0.0D));
            if (corner == 0) {
                DoublePoint point = new DoublePoint(0.0D, 0.0D);
                DoublePoint control = new DoublePoint(0.0D, y);
                builder.addQuadCurve(point, control);
            } else if (corner == 1) {
                DoublePoint point = new DoublePoint(dx, y);
                DoublePoint control = new DoublePoint(0.0D, y);
                builder.addQuadCurve(point, control);
            } else if (corner == 2) {
                DoublePoint point = new DoublePoint(0.0D, y);
                builder.addCopied(point);
            }
        } else {
            DoublePoint point = new DoublePoint(0.0D, 0.0D);
            builder.addCopied(point);
        }
        builder.addClose();
        return fromPath(builder);
    }

    /**
     * Segment types are tried in a fixed order, and each check falls through when the cast yields
     * null. A segment that matches no type is skipped and leaves the current point unchanged. The
     * output always holds at least one PathNode, even for an empty segment list.
     */
    public static GlyphGroup fromPath(PathBuilder path) {
        GlyphGroup output = new GlyphGroup();
        // The current point starts at the origin, so a list whose first segment is not a move
        // draws from (0,0).
        DoublePoint head = new DoublePoint(0.0D, 0.0D);
        PathNode current = new PathNode();
        output.addChild(current);
        GenericList<GifNode> items = path.getSegments();
        for (int i = 0, n = items.size(); i < n; i++) {
            GifNode segment = items.getItem(i);
            // a single node only moves the current point
            SingleNode segment1 = TypeUtil.castTo(segment, SingleNode.class);
            if (segment1 != null) {
                segment1.getValue().copyTo(head);
                continue;
            }
            PlainNode segment2 = TypeUtil.castTo(segment, PlainNode.class);
            if (segment2 != null) {
                current.addLine(Converters.toPointF(FeatureConverter.toPoint(head)), Converters.toPointF(FeatureConverter.toPoint(segment2.getValue())));
                segment2.getValue().copyTo(head);
                continue;
            }
            // The run is handed to BezierConverter with its mode. The result's length decides the
            // rebuilt array, so it need not match the input count.
            ArrayNode segment3 = TypeUtil.castTo(segment, ArrayNode.class);
            if (segment3 != null) {
                DoublePoint[] children = segment3.getChildren();
                int mode = segment3.getMode();
                // The current point is put in front of the children; three children give four
                // points.
                Point3[] points = new Point3[children.length + 1];
                points[0] = new Point3((float)head.getHorizontal(), (float)head.getVertical());
                for (int j = 1; j < points.length; j++)
                    points[j] = new Point3((float)children[j - 1].getHorizontal(), (float)children[j - 1].getVertical());
                points = Converters.toPointArray(BezierConverter.toBezier(Converters.fromPointArray(points), false, mode));
                children = new DoublePoint[points.length];
                for (int j = 0; j < points.length; j++)
                    children[j] = new DoublePoint(points[j].getX(), points[j].getY());
                points = FeatureConverter.toPoints(children);
                current.addCurves(Converters.fromPointArray(points));
                // The last converted point becomes the current point, so the next segment
                // continues from the end of this run.
                children[children.length - 1].copyTo(head);
                continue;
            }
            // A new PathNode starts a separate figure. The current point is not reset, so the
            // figure starts where the previous one ended.
            if (TypeUtil.castTo(segment, EmptyNode.class) != null) {
                current = new PathNode();
                output.addChild(current);
                continue;
            }
            PairNode segment5 = TypeUtil.castTo(segment, PairNode.class);
            if (segment5 != null) {
                // Adds a four-point cubic: current point, value, first child, and second child as
                // the end, which then becomes the current point.
                current.addCurves(Converters.fromPointArray(new Point3[] { FeatureConverter.toPoint(head), FeatureConverter.toPoint(segment5.getValue()), FeatureConverter.toPoint(segment5.getFirstChild()), FeatureConverter.toPoint(segment5.getSecondChild()) }));
                segment5.getSecondChild().copyTo(head);
                continue;
            }
            ChildNode segment6 = TypeUtil.castTo(segment, ChildNode.class);
            if (segment6 != null) {
                // The three-point curve is built from the current point, the value and the child,
                // and the child becomes the new current point.
                CurveSegment curve = new CurveSegment(Converters.toPointF(FeatureConverter.toPoint(head)), Converters.toPointF(FeatureConverter.toPoint(segment6.getValue())), Converters.toPointF(FeatureConverter.toPoint(segment6.getChild())));
                current.addChild(new CubicCurve(curve));
                segment6.getChild().copyTo(head);
            }
        }
        return output;
    }

    /**
     * Nodes and kinds are parallel arrays. A positive kind at index i ends the current run at node
     * i; kinds[0] is never read. Returns null when either array is null or empty.
     */
    public static GlyphGroup fromPolygon(BodyGroup body) {
        DoublePoint[] nodes = body.getBodies();
        int[] kinds = body.getIds();
        if (nodes == null || kinds == null || nodes.length == 0 || kinds.length == 0)
            return null;
        PathBuilder builder = new PathBuilder();
        DoublePoint start = nodes[0].copy();
        builder.addSingle(start);
        GenericList<DoublePoint> scratch = new GenericList();
        scratch.addItem(start.copy());
        // Example with nodes A,B,C,D and kinds 0,1,0,2: at B the run [A,B] becomes a line. The run
        // restarts at B, and at D the run [B,C,D] becomes a quadratic through C ending at D.
        for (int i = 1; i < nodes.length; i++) {
            scratch.addItem(nodes[i].copy());
            // A run of two points is a line, three points a quadratic, and more points a compound
            // segment tagged with this node's kind.
            if (kinds[i] > 0) {
                if (scratch.size() == 2) {
                    builder.addCopied(scratch.getItem(1));
                } else if (scratch.size() == 3) {
                    builder.addQuadCurve(scratch.getItem(1), scratch.getItem(2));
                } else {
                    builder.addCompound(scratch.toArray(new DoublePoint[0]), kinds[i]);
                }
                // The ending node is kept as the first point of the next run, so consecutive runs
                // share endpoints.
                scratch.clear();
                scratch.addItem(nodes[i].copy());
            }
        }
        // Flushes an unfinished run; a compound run here is tagged 1. A leftover single point adds
        // nothing, and the close then returns to the start.
        if (scratch.size() == 2) {
            builder.addCopied(scratch.getItem(1));
        } else if (scratch.size() == 3) {
            builder.addQuadCurve(scratch.getItem(1), scratch.getItem(2));
        } else if (scratch.size() > 3) {
            builder.addCompound(scratch.toArray(new DoublePoint[0]), 1);
        }
        builder.addClose();
        return fromPath(builder);
    }

    /**
     * A null group yields the empty rectangle. Otherwise the handler records the group's path and
     * its integer bounds are converted to a float rectangle.
     */
    public static FloatRectangle toShape(GlyphGroup group) {
        if (group == null)
            return FloatRectangle.empty();
        PathRecordHandler handler = new PathRecordHandler();
        group.accept(handler);
        return Converters.fromIntRect(handler.getPath().boundsRect());
    }

    public static PathBuilder buildRadialPath(Frame frame, PathBuilder input) {
        int slices = frame.getRank();
        int rings = frame.getIndex();
        // Returning early when slices is 0 also prevents the division in the step angle.
        if (slices == 0)
            return null;
        PathBuilder builder = new PathBuilder();
        builder.addAll(input);
        PathBuilder fragment = PathBuilder.copyOf(input);
        // The per-copy rotation is rings step angles. fragment is rotated in place, so every
        // rotation adds to the previous ones.
        float angle = -360.0F / slices;
        Matrix2 rotation = new Matrix2();
        rotation.rotate(rings * angle);
        // With slices 6 and rings 2 the step is -60 and the rotation -120. Ring 0 adds copies at
        // -120 and -240 beside the input at 0. Ring 1 first steps to -300, then adds -60 and -180,
        // which fills all six positions. When rings is 0 the loop does not run, and the
        // short-circuit keeps slices % rings from dividing by zero.
        if (rings == 0 || slices % rings == 0) {
            Matrix2 rotationStep = new Matrix2();
            rotationStep.rotate(angle);
            for (int ring = 0; ring < rings; ring++) {
                if (ring != 0) {
                    fragment.acceptVisitor(rotationStep);
                    builder.addAll(fragment);
                }
                for (int step = 1; step < slices / rings; step++) {
                    fragment.acceptVisitor(rotation);
                    builder.addAll(fragment);
                }
                builder.addClose();
            }
            builder.addClose();
        } else {
            // Adds slices copies, each rotated a further rings step angles; with slices 5 and
            // rings 2 they land at -144, -288, -72, -216 and -360.
            for (int segment = 0; segment < slices; segment++) {
                fragment.acceptVisitor(rotation);
                builder.addAll(fragment);
            }
            builder.addClose();
        }
        // The final matrix takes offset and weight as its diagonal entries and the body's
        // coordinates as its last two values, and it is applied to every copy at once after the
        // rotations.
        builder.acceptVisitor(new Matrix2((float)frame.getOffset(), 0.0F, 0.0F, (float)frame.getWeight(), (float)frame.getBody().getHorizontal(), (float)frame.getBody().getVertical()));
        return builder;
    }
}
