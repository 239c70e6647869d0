package app.graphics.stroke2;

import lib.common.internal.pathalignment.Deformation;
import app.graphics.geometry.PointF;
import app.imaging.geometry.Orientation;
import app.path.geometry.Box;
import app.path.model.PathSegments;
import app.scene.filter.NodeHandler;

/**
 * One stroke of a PathStroker: the deformation it is drawn through, the handler that joins its
 * segments, the two offset paths it collects, and the offset points, sides and boxes of the segment
 * being stroked.
 */
public final class PathLayer {
    /** The first (left) and second (right) offset paths. */
    public final PathSegments first = new PathSegments();
    public final PathSegments second = new PathSegments();

    /** The path of the segment being stroked; the join handlers skip or keep a side when it is empty. */
    public PathSegments path = new PathSegments();

    public final Deformation deform;
    public final NodeHandler drawer;

    /** Sides of the two offset points (left, then right) of the contour's first segment. */
    public Orientation.Side sideA;
    public Orientation.Side sideB;

    /**
     * Start and end of the left and right offset of the current join; the stroker clears them
     * before each join and the join handler sets them when it emits its own corner.
     */
    public PointF leftStart;
    public PointF leftEnd;
    public PointF rightStart;
    public PointF rightEnd;

    /** Offsets of the segment start and end, and the boxes of the segment being joined. */
    public final Box boundsA = new Box();
    public final Box boundsB = new Box();
    public final Box bounds = new Box();
    public final Box box = new Box();
    public final Box extent = new Box();

    /** The kind of the join being stroked: type 0, the plain join, until something sets another. */
    public final Kind kind = new Kind();

    public PathLayer(Deformation deform, NodeHandler drawer) {
        this.deform = deform;
        this.drawer = drawer;
    }

    /** A join kind, by its type code. */
    public static final class Kind {
        private int type;

        public int type() {
            return type;
        }
    }
}
