package app.geom;

import app.dex.util.access.ValueHolder;
import app.graphics.geom.AffineMatrix;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.IntRectangle;
import app.graphics.geometry.PenStroke;
import app.graphics.geometry.PointF;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * A path kept as segment types and float coordinates, so ranges of coordinates can be changed in
 * place. Marked indices are point indices that a caller flagged with markSubpath.
 */
public final class PathBuilder implements PathWriter {
    private byte[] types = new byte[16];
    private float[] coords = new float[32];
    private int typeCount;
    private int coordCount;
    private int windingRule = PathIterator.WIND_NON_ZERO;
    private HashSet<Integer> markedIndices = new HashSet<>();

    public PathBuilder() {
    }

    public PathBuilder(final Shape shape) {
        final PathIterator it = shape.getPathIterator(null);
        this.windingRule = it.getWindingRule();
        appendIterator(it, false);
    }

    /**
     * Fill mode 0 (alternate) is the even-odd rule and 1 (winding) the non-zero rule.
     */
    public static int toWindingRule(final int fillMode) {
        return fillMode == 0 ? PathIterator.WIND_EVEN_ODD : PathIterator.WIND_NON_ZERO;
    }

    public int getWindingRule() {
        return windingRule;
    }

    public void setWindingRule(final int rule) {
        this.windingRule = rule;
    }

    private void addSegment(final int type, final float... values) {
        if (typeCount == types.length) {
            types = Arrays.copyOf(types, typeCount * 2);
        }
        prepareAppend(values.length / 2);
        types[typeCount++] = (byte) type;
        System.arraycopy(values, 0, coords, coordCount, values.length);
        coordCount += values.length;
    }

    /**
     * Makes room for the given number of further points.
     */
    public void prepareAppend(final int points) {
        if (coordCount + points * 2 > coords.length) {
            coords = Arrays.copyOf(coords, Math.max(coords.length * 2, coordCount + points * 2));
        }
    }

    public void moveTo(final float x, final float y) {
        if (typeCount > 0 && types[typeCount - 1] == PathIterator.SEG_MOVETO) {
            coords[coordCount - 2] = x;
            coords[coordCount - 1] = y;
        } else {
            addSegment(PathIterator.SEG_MOVETO, x, y);
        }
    }

    public void lineTo(final float x, final float y) {
        ensureStarted();
        addSegment(PathIterator.SEG_LINETO, x, y);
    }

    public void curveTo(final float x1, final float y1, final float x2, final float y2, final float x3,
            final float y3) {
        ensureStarted();
        addSegment(PathIterator.SEG_CUBICTO, x1, y1, x2, y2, x3, y3);
    }

    private void quadTo(final float x1, final float y1, final float x2, final float y2) {
        ensureStarted();
        addSegment(PathIterator.SEG_QUADTO, x1, y1, x2, y2);
    }

    public void closePath() {
        if (typeCount > 0 && types[typeCount - 1] != PathIterator.SEG_CLOSE) {
            addSegment(PathIterator.SEG_CLOSE);
        }
    }

    /**
     * A segment with no current point starts from the origin, as a path that was never moved.
     */
    private void ensureStarted() {
        if (typeCount == 0) {
            addSegment(PathIterator.SEG_MOVETO, 0.0F, 0.0F);
        }
    }

    public void reset() {
        typeCount = 0;
        coordCount = 0;
        markedIndices.clear();
    }

    /**
     * Appends the shape; with connect true its first move becomes a line from the current point.
     */
    public void append(final Shape shape, final boolean connect) {
        appendIterator(shape.getPathIterator(null), connect);
    }

    @Override
    public void appendIterator(final PathIterator it, boolean connect) {
        final float[] c = new float[6];
        while (!it.isDone()) {
            switch (it.currentSegment(c)) {
                case PathIterator.SEG_MOVETO:
                    if (connect && typeCount > 0 && types[typeCount - 1] != PathIterator.SEG_CLOSE) {
                        final PointF current = getCurrentPoint();
                        if (current.getX() != c[0] || current.getY() != c[1]) {
                            lineTo(c[0], c[1]);
                        }
                    } else {
                        moveTo(c[0], c[1]);
                    }
                    break;
                case PathIterator.SEG_LINETO:
                    lineTo(c[0], c[1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    quadTo(c[0], c[1], c[2], c[3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    curveTo(c[0], c[1], c[2], c[3], c[4], c[5]);
                    break;
                default:
                    closePath();
                    break;
            }
            connect = false;
            it.next();
        }
    }

    public void addPathData(final Shape shape) {
        append(shape, false);
    }

    /**
     * True when there is no open subpath: the path is empty or its last segment closes.
     */
    public boolean isClosed() {
        return typeCount == 0 || types[typeCount - 1] == PathIterator.SEG_CLOSE;
    }

    public int pointCount() {
        return coordCount / 2;
    }

    public int getPointCount() {
        return pointCount();
    }

    public int coordinateCount() {
        return coordCount;
    }

    public boolean hasPoints() {
        return coordCount > 0;
    }

    /**
     * The last point, or null when the path has none.
     */
    public PointF getCurrentPoint() {
        if (coordCount == 0) {
            return null;
        }
        if (types[typeCount - 1] == PathIterator.SEG_CLOSE) {
            // After a close the current point is the start of the closed subpath.
            int point = coordCount / 2;
            for (int i = typeCount - 1; i >= 0; i--) {
                point -= pointsOf(types[i]);
                if (types[i] == PathIterator.SEG_MOVETO) {
                    return new PointF(coords[point * 2], coords[point * 2 + 1]);
                }
            }
        }
        return new PointF(coords[coordCount - 2], coords[coordCount - 1]);
    }

    private static int pointsOf(final int type) {
        switch (type) {
            case PathIterator.SEG_MOVETO:
            case PathIterator.SEG_LINETO:
                return 1;
            case PathIterator.SEG_QUADTO:
                return 2;
            case PathIterator.SEG_CUBICTO:
                return 3;
            default:
                return 0;
        }
    }

    /**
     * Flags the last point; the marked point indices come back from getMarkedIndices.
     */
    public void markSubpath() {
        if (coordCount > 0) {
            markedIndices.add(coordCount / 2 - 1);
        }
    }

    public HashSet<Integer> getMarkedIndices() {
        return markedIndices;
    }

    public int figureCount() {
        int count = 0;
        for (int i = 0; i < typeCount; i++) {
            if (types[i] == PathIterator.SEG_MOVETO) {
                count++;
            }
        }
        return count;
    }

    /**
     * Transforms count coordinates from the coordinate index start on.
     */
    public void transformRange(final AffineTransform transform, final int start, final int count) {
        transform.transform(coords, start, coords, start, count / 2);
    }

    public void transform(final AffineTransform transform) {
        transformRange(transform, 0, coordCount);
    }

    public Object copy() {
        final PathBuilder copy = new PathBuilder();
        copy.types = Arrays.copyOf(types, types.length);
        copy.coords = Arrays.copyOf(coords, coords.length);
        copy.typeCount = typeCount;
        copy.coordCount = coordCount;
        copy.windingRule = windingRule;
        copy.markedIndices = new HashSet<>(markedIndices);
        return copy;
    }

    public PathIterator createPathIterator(final AffineTransform transform) {
        return toPath2D().getPathIterator(transform);
    }

    public StrokedPath createFlattened(final AffineTransform transform, final float flatness) {
        return new StrokedPath(createPathIterator(transform), flatness);
    }

    public Rectangle2D computeBounds() {
        return toPath2D().getBounds2D();
    }

    /**
     * Writes the bounds of the path, after the matrix and widened by the pen when given, into the
     * rectangle that the holder holds (a FloatRectangle, or an IntRectangle that gets the bounds
     * rounded outwards). False when the path has no points.
     */
    public boolean tryGetBounds(final ValueHolder holder, final AffineMatrix matrix, final PenStroke pen) {
        if (coordCount == 0) {
            return false;
        }
        Shape shape = toPath2D();
        if (matrix != null) {
            shape = matrix.getTransform().createTransformedShape(shape);
        }
        if (pen != null) {
            shape = ((Stroke) pen).createStrokedShape(shape);
        }
        final Rectangle2D b = shape.getBounds2D();
        if (holder.value instanceof FloatRectangle) {
            final FloatRectangle target = (FloatRectangle) holder.value;
            target.setX((float) b.getX());
            target.setY((float) b.getY());
            target.setWidth((float) b.getWidth());
            target.setHeight((float) b.getHeight());
            return true;
        }
        if (holder.value instanceof IntRectangle) {
            final Rectangle r = b.getBounds();
            final IntRectangle target = (IntRectangle) holder.value;
            target.setX(r.x);
            target.setY(r.y);
            target.setWidth(r.width);
            target.setHeight(r.height);
            return true;
        }
        return false;
    }

    private Path2D.Float toPath2D() {
        final Path2D.Float path = new Path2D.Float(windingRule, typeCount);
        int c = 0;
        for (int i = 0; i < typeCount; i++) {
            switch (types[i]) {
                case PathIterator.SEG_MOVETO:
                    path.moveTo(coords[c], coords[c + 1]);
                    break;
                case PathIterator.SEG_LINETO:
                    path.lineTo(coords[c], coords[c + 1]);
                    break;
                case PathIterator.SEG_QUADTO:
                    path.quadTo(coords[c], coords[c + 1], coords[c + 2], coords[c + 3]);
                    break;
                case PathIterator.SEG_CUBICTO:
                    path.curveTo(coords[c], coords[c + 1], coords[c + 2], coords[c + 3], coords[c + 4],
                            coords[c + 5]);
                    break;
                default:
                    path.closePath();
                    break;
            }
            c += pointsOf(types[i]) * 2;
        }
        return path;
    }

    @Override
    public Rectangle getBounds() {
        return toPath2D().getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return computeBounds();
    }

    @Override
    public boolean contains(final double x, final double y) {
        return toPath2D().contains(x, y);
    }

    @Override
    public boolean contains(final Point2D p) {
        return toPath2D().contains(p);
    }

    @Override
    public boolean intersects(final double x, final double y, final double w, final double h) {
        return toPath2D().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(final Rectangle2D r) {
        return toPath2D().intersects(r);
    }

    @Override
    public boolean contains(final double x, final double y, final double w, final double h) {
        return toPath2D().contains(x, y, w, h);
    }

    @Override
    public boolean contains(final Rectangle2D r) {
        return toPath2D().contains(r);
    }

    @Override
    public PathIterator getPathIterator(final AffineTransform at) {
        return createPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(final AffineTransform at, final double flatness) {
        return toPath2D().getPathIterator(at, flatness);
    }
}
