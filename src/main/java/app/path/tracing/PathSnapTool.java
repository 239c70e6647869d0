/*
 * Applies the snap logic to each line segment, using the configuration's fill path as the outline.
 * A pointer near the start is ignored. One exactly on the offsetY circle replaces the path with a
 * single line, and one beyond it extends the path and rotates the fill path by the arc angle.
 */
package app.path.tracing;

import app.imaging.geometry.BezierGeometry;
import app.graphics.geom.AffineMatrix;
import app.graphics.geom.GlyphPath;
import app.graphics.geom.FillStrokePath;
import app.path.model.PathItem;
import app.graphics.stroke.ShapeScale;

/**
 * Snapping tool that traces the configured fill path.
 */
public class PathSnapTool extends AbstractSnapTool<PathState> {

    public PathSnapTool(ShapeScale source, FillStrokePath configuration) {
        super(source, configuration);
    }

    @Override
    protected final void lineTo(TraceContext ctx) {
        this.snapToPath((PathState) ctx);
    }

    @Override
    protected final GlyphPath getPathSource() {
        return config.getFillPath();
    }

    @Override
    protected final PathState createContext() {
        return new PathState();
    }

    // -- internal snapping --

    protected final void snapToPath(PathState state) {
        // The previous pointer must be read before applyPointer, at the end, overwrites
        // lastX/lastY.
        float[] pointer = state.coords;
        float dx = pointer[0];
        float dy = pointer[1];
        float previousX = state.lastX;
        float previousY = state.lastY;

        double dist = BezierGeometry.euclideanDistance(state.startX, state.startY, dx, dy);
        // Branch order matters: the near-start threshold (opacity × width) is tested first, so it
        // wins even over a smaller offsetY. Pointers between that threshold and offsetY append
        // nothing.
        if (dist < (double) (config.getOpacity() * metrics.getWidth())) {
            // close enough to the starting vertex -- nothing to do
        } else if (dist == (double) state.offsetY) {
            state.path.clear();
            state.path.append(PathItem.lineTo(dx, dy));
            state.closed = true;
        } else if (dist > (double) state.offsetY) {
            state.path.append(PathItem.lineTo(dx, dy));
            state.closed = true;
            // Skipped while the previous pointer is still the start, where the segment would begin
            // at the circle centre.
            if (state.startX != previousX || state.startY != previousY) {
                float rotation = AbstractSnapTool.computeArcAngle(state, previousX, previousY, dx, dy);
                if (rotation != 0.0f) {
                    AffineMatrix correction = new AffineMatrix();
                    // The angle goes through Math.toDegrees, so it is treated as radians; the fill
                    // path is rotated in place, and the configuration is then stored as the
                    // state's stroke.
                    correction.rotate2((float) Math.toDegrees((double) rotation));
                    config.getFillPath().transform(correction);
                    state.stroke = config;
                }
            }
        }
        AbstractSnapTool.applyPointer(state, dx, dy);
    }
}
