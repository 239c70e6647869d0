/*
 * Snaps a traced pointer path against a circle around its start point. computeSnap flattens the
 * source outline into segment groups and finds the lowest point where the outline, or a join
 * between groups, crosses the vertical line x = 0. It turns that depth into the circle radius
 * (offsetY), a horizontal offset and a weight, all stored in a new PathState. applyPointer then
 * latches closed once the pointer leaves the circle, and computeArcAngle finds where a pointer
 * segment crosses it. finishPath prepends a moveTo whose origin is pushed from the start toward
 * that crossing or toward the first path point.
 */
package app.path.tracing;

import app.path.geometry.Box;
import app.imaging.geometry.BezierGeometry;
import app.imaging.geometry.Line2D2;
import app.imaging.geometry.Orientation;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.FillStrokePath;
import app.path.model.PathItem;
import app.graphics.geometry.PointF;
import app.graphics.stroke.PathIterators;
import app.graphics.stroke.ShapeScale;
import lib.common.internal.pathalignment.PathTransforms;

import java.util.Iterator;
import java.util.List;

/**
 * Shared snapping logic for path tracers.
 *
 * @param <TCtx> concrete {@link PathState} subclass
 */
abstract class AbstractSnapTool<TCtx extends PathState> extends AbstractPathTracer<TCtx> {

    /**
     * Configuration read by both classes: its miter limit sizes the finishPath offset, its opacity
     * feeds the scale factors, and PathSnapTool reads and rotates its fill path.
     */
    protected final FillStrokePath config;

    protected AbstractSnapTool(ShapeScale shapeScale, FillStrokePath configuration) {
        super(shapeScale);
        this.config = configuration;
    }

    // -- hooks implemented by concrete subclasses --

    /** Returns the source path that is traced. */
    protected abstract GlyphPath getPathSource();

    /** Creates a fresh context of the concrete type. */
    protected abstract PathState createContext();

    // -- PathTracer API --

    @Override
    protected final void setLastPoint(TraceContext ctx, float x, float y) {
        // Reported points go through the same pointer latch as line segments, so lastX/lastY and
        // closed stay in step.
        applyPointer((PathState) ctx, x, y);
    }

    @Override
    protected final void quadTo(TraceContext ctx) {
        // Nothing to do for this tool.
    }

    @Override
    protected final void arcTo(TraceContext ctx) {
        // Nothing to do for this tool.
    }

    // -- AbstractPathTracer hooks --

    @Override
    protected TraceContext createTraceContext() {
        return this.computeSnap();
    }

    protected PathState computeSnap() {
        PathState ctx = createContext();
        GlyphPath copy = (GlyphPath) getPathSource().copy();
        ctx.style = copy;
        // Flattening before the builder sees the shape leaves straight segments, which the line
        // intersections below work on.
        copy.flatten();

        PathBuilder builder = new PathBuilder();
        PathIterators.feedShape(copy, builder);
        builder.toShapes();

        List<List<Orientation>> lines = builder.getSegments();
        ctx.segments = lines;
        // Closed flags are indexed like the segment groups; a hit in group i copies flag i into
        // reversed.
        ctx.flags = builder.getClosedFlags();

        // Find the lowest intersection of the outline (and the joins between its parts) with the y axis.
        float minY = 0f;
        // The line through (0,0) and (0,1) is x = 0.
        Line2D2 axis = new Line2D2(new PointF(0.0f, 0.0f), new PointF(0.0f, 1.0f));
        int groupCount = lines.size();
        for (int i = 0; i < groupCount; i++) {
            List<Orientation> segments = lines.get(i);
            for (Orientation seg : segments) {
                PointF hit = axis.intersect(new Line2D2(seg.getStart(), seg.getEnd()));
                // The hit is on the infinite line, so it is kept only if it is finite, lower than
                // any so far and within 0.01 of the real segment.
                if (hit != null && BezierGeometry.isFinite(hit) && (double) hit.getY() < minY && seg.containsPoint(hit, 0.01f)) {
                    minY = hit.getY();
                    ctx.reversed = ctx.flags.get(i);
                }
            }
            // From the second group on, the gap from the previous group's last end to this group's
            // first start is tested as an extra segment; empty groups skip it, and a lowest hit
            // there resets reversed to false.
            if (i <= 0) continue;
            List<Orientation> previous = lines.get(i - 1);
            if (previous.isEmpty() || segments.isEmpty()) continue;
            Orientation last = previous.get(previous.size() - 1);
            Orientation first = segments.get(0);
            Orientation connector = new Orientation(last.getEnd(), first.getStart());
            PointF hit = axis.intersect(new Line2D2(connector.getStart(), connector.getEnd()));
            if (hit != null && BezierGeometry.isFinite(hit) && (double) hit.getY() < minY && connector.containsPoint(hit, 0.01f)) {
                minY = hit.getY();
                ctx.reversed = false;
            }
        }

        // Example: minY = -3, width 2 and safe scale 0.5 give offsetX = -3 and offsetY = 3 × 2 ×
        // 0.5 = 3.
        float leftExtent = Math.abs(minY);
        ctx.offsetX = -leftExtent;
        float alpha = this.getSafeScale();
        ctx.offsetY = leftExtent * metrics.getWidth() * alpha;
        // The weight doubles when the hit radius reaches source's limit; offsetPoint scales its
        // direction vector by it.
        ctx.weight = this.getHitRadius() >= (double) source.getLimit() ? alpha * 2.0f : alpha;

        return ctx;
    }

    // -- shared snapping algorithm --

    // Tolerance for checking that a circle-line intersection lies on the segment.
    private static final double TOLERANCE = 0.01;

    /**
     * Records the pointer and latches closed once the pointer is farther than offsetY from the
     * start; nothing here resets the flag. Example: start (0,0), offsetY 3, pointer (3,4) is 5
     * away, so closed becomes true.
     */
    protected static void applyPointer(PathState state, float dx, float dy) {
        state.lastX = dx;
        state.lastY = dy;
        if (state.closed || state.offsetY == 0f) return;
        double dist = BezierGeometry.euclideanDistance(state.startX, state.startY, dx, dy);
        if (dist > (double) state.offsetY) state.closed = true;
    }

    /**
     * Intersects the line through start and end with the circle of radius offsetY around the
     * state's start. It takes the first root lying on the segment within TOLERANCE, stores it in
     * lastPoint and returns the angle between the centre→end and centre→intersection vectors. A
     * result of 0 means no usable root, and lastPoint is left unchanged.
     */
    protected static float computeArcAngle(PathState state,
                                           float startX, float startY,
                                           float endX, float endY) {
        Line2D2 pointerRef = new Line2D2(new PointF(startX, startY), new PointF(endX, endY));
        Orientation pointerSegment = new Orientation(startX, startY, endX, endY);
        double cx = state.startX;
        double cy = state.startY;
        double R = state.offsetY;
        // A vertical line has no slope form, so x is fixed at endX and (y−cy)² + (x3−cx)² = R² is
        // solved for y. Example: centre (0,0), R 5, x3 3 gives y = ±4.
        if (pointerRef.isVertical()) {
            double x3 = endX;
            double[] solutions = BezierGeometry.solveQuadratic(
                    1.0,
                    -2.0 * cy,
                    cy * cy + x3 * x3 - 2.0 * x3 * cx + cx * cx - R * R);
            if (solutions == null) return 0.0f;
            double yCandidate = solutions[0];
            if (pointerSegment.containsPoint(new PointF((float) x3, (float) yCandidate), (float) TOLERANCE)) {
                state.lastPoint = new PointF((float) x3, (float) yCandidate);
                double angle = BezierGeometry.angleBetween(
                        (float) (x3 - cx), (float) (endY - cy),
                        (float) (x3 - cx), (float) (yCandidate - cy));
                return (float) angle;
            }
            // A second root is tried only if the solver returned one.
            if (solutions.length < 2) return 0.0f;
            yCandidate = solutions[1];
            if (pointerSegment.containsPoint(new PointF((float) x3, (float) yCandidate), (float) TOLERANCE)) {
                state.lastPoint = new PointF((float) x3, (float) yCandidate);
                double angle = BezierGeometry.angleBetween(
                        (float) (x3 - cx), (float) (endY - cy),
                        (float) (x3 - cx), (float) (yCandidate - cy));
                return (float) angle;
            }
            return 0.0f;
        }
        // The line xCoefficient·x + yCoefficient·y + constantTerm = 0 is rewritten as y = slope·x
        // + b, with intercept = b − cy. Substituting into (x−cx)² + (y−cy)² = R² gives the
        // quadratic below.
        double slope = -pointerRef.xCoefficient / pointerRef.yCoefficient;
        double intercept = -pointerRef.constantTerm / pointerRef.yCoefficient - cy;
        double[] solutions = BezierGeometry.solveQuadratic(
                slope * slope + 1.0,
                2.0 * slope * intercept - 2.0 * cx,
                cx * cx + intercept * intercept - R * R);
        if (solutions == null) return 0.0f;
        double xCandidate = solutions[0];
        // The root gives only x; y is taken back from the line.
        double yCandidate = pointerRef.yAt((float) xCandidate);
        if (pointerSegment.containsPoint(new PointF((float) xCandidate, (float) yCandidate), (float) TOLERANCE)) {
            state.lastPoint = new PointF((float) xCandidate, (float) yCandidate);
            double angle = BezierGeometry.angleBetween(
                    (float) (endX - cx), (float) (endY - cy),
                    (float) (xCandidate - cx), (float) (yCandidate - cy));
            return (float) angle;
        }
        // Try second solution
        if (solutions.length < 2) return 0.0f;
        xCandidate = solutions[1];
        yCandidate = pointerRef.yAt((float) xCandidate);
        if (pointerSegment.containsPoint(new PointF((float) xCandidate, (float) yCandidate), (float) TOLERANCE)) {
            state.lastPoint = new PointF((float) xCandidate, (float) yCandidate);
            double angle = BezierGeometry.angleBetween(
                    (float) (endX - cx), (float) (endY - cy),
                    (float) (xCandidate - cx), (float) (yCandidate - cy));
            return (float) angle;
        }
        return 0.0f;
    }

    /**
     * Returns the point at the given distance from `from` toward `to`. When that distance covers
     * the whole segment and an iterator is given, the item it last returned is removed, since the
     * new origin passes its end. Example: (0,0) to (3,4) with distance 5 removes it.
     */
    private static PointF advancePoint(float distance, PointF from, PointF to, Iterator<PathItem> drawIter) {
        PointF across = BezierGeometry.pointOnLineAtDistance(new Line2D2(from, to), from, to, distance);
        if (distance > 0.0f && distance >= BezierGeometry.distance(from, to) && drawIter != null) {
            drawIter.remove();
        }
        return across;
    }

    @Override
    protected final void finishPath(TraceContext ctx) {
        PathState state = (PathState) ctx;

        // Seed transform with the coordinate conversion of the first path point.
        Iterator<PathItem> drawIter = state.path.iterator();
        if (drawIter.hasNext()) {
            PathItem first = drawIter.next();
            PointF pt = first.getEndPoint();
            float[] converted = builder.transformCoords(state.startX, state.startY, pt.getX(), pt.getY());
            state.transform = new PointF(converted[0], converted[1]);
        }

        PointF origin = new PointF(state.startX, state.startY);
        // The snap offset is safe scale × width × miter limit; a zero result leaves origin at the
        // start point.
        float delta = this.getSafeScale() * (float) ((double) metrics.getWidth() * (double) config.getMiterLimit());
        if (delta != 0.0f && this.isSnapEnabled(state)) {
            if (state.lastPoint == null) {
                // No intersection point was recorded; fall back to the first path point.
                Iterator<PathItem> fallbackIter = state.path.iterator();
                if (fallbackIter.hasNext()) {
                    PathItem fallback = fallbackIter.next();
                    // The fresh iterator has just returned the first item, so advancePoint can
                    // remove exactly that item.
                    origin = AbstractSnapTool.advancePoint(delta, origin, fallback.getEndPoint(), fallbackIter);
                }
            } else {
                // The circle crossing recorded by computeArcAngle sets the direction here, and
                // with no iterator no item is removed.
                origin = AbstractSnapTool.advancePoint(delta, origin, state.lastPoint, null);
            }
        }
        // Prepending last makes the path begin at the possibly shifted origin, ahead of any seeded
        // or removed items.
        state.path.prepend(PathItem.moveTo(origin.getX(), origin.getY()));
    }

    /**
     * Hook that subclasses can override to turn off the finishPath offset.
     */
    protected boolean isSnapEnabled(PathState state) {
        return true;
    }

    /**
     * Zero or negative opacity falls back to 1, so the offsets never collapse to zero through this
     * factor.
     */
    protected float getSafeScale() {
        float opacity = config.getOpacity();
        return opacity <= 0.0f ? 1.0f : opacity;
    }

    /**
     * This uses the raw opacity, unlike getSafeScale, so zero opacity gives a radius of 0.
     */
    protected final float getHitRadius() {
        return (float) ((double) source.getInitialScale() * (double) config.getOpacity());
    }

    /**
     * Offsets the start point by the given vector, rotated and scaled
     * according to the direction towards (x, y).
     */
    protected final PointF offsetPoint(PathState state, float x, float y, PointF point) {
        // (x, y) is converted relative to the start by the builder; the negated top and right of
        // the transformed box form a direction vector, scaled by weight.
        float originX = state.startX;
        float originY = state.startY;
        float[] scaled = builder.transformCoords(originX, originY, x, y);
        float scaleX = scaled[0];
        float scaleY = scaled[1];
        Box rotation = PathTransforms.createBasic(source).forward(scaleX, scaleY);
        float perpX = -rotation.top;
        float perpY = -rotation.right;
        perpX *= state.weight;
        perpY *= state.weight;
        // Rotates point by that vector as a complex product, (px·vx − py·vy, px·vy + py·vx), then
        // adds the start. Example: vector (0,1) and point (2,0) give start + (0,2).
        float outX = originX + point.getX() * perpX - point.getY() * perpY;
        float outY = originY + point.getX() * perpY + point.getY() * perpX;
        return new PointF(outX, outY);
    }
}
