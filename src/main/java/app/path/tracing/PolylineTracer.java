/*
 * Fits a custom cap that has a stroke path by consuming line points until one lies far enough from
 * the start point, then appending a line to it and closing the trace. Its CurveState's curved flag
 * chooses the distance rule. In the forward, non-curved case the stroke path is rotated by the
 * computed arc angle and returned as the fit's stroke.
 */
package app.path.tracing;

import app.graphics.geom.AffineMatrix;
import app.graphics.geom.FillStrokePath;
import app.graphics.geom.GlyphPath;
import app.graphics.geometry.PointF;
import app.imaging.geometry.BezierGeometry;
import app.path.model.PathItem;
import app.graphics.stroke.ShapeScale;

public class PolylineTracer extends AbstractSnapTool<CurveState>
{
    public PolylineTracer(final ShapeScale scale, final FillStrokePath settings) {
        super(scale, settings);
    }
    
    private CurveState createCurveState() {
        final CurveState c = (CurveState)super.computeSnap();
        // curved is set when twice the hit radius is below the limit; a radius of 3 and a limit of
        // 10 give 6 < 10.
        if (this.getHitRadius() * 2.0f < this.source.getLimit()) {
            c.curved = true;
        }
        return c;
    }
    
    private void processPoint(final CurveState c) {
        final float cx = c.coords[0];
        final float cy = c.coords[1];
        final float lx = c.lastX;
        final float ly = c.lastY;
        final double d = BezierGeometry.euclideanDistance(c.startX, c.startY, cx, cy);
        // In curved mode a point is skipped only while the initial scale is negative and the point
        // lies within offsetY of the start; otherwise the line closes the trace.
        if (c.curved) {
            if (!(this.source.getInitialScale() < 0.0f) || !(d < c.offsetY)) {
                c.path.append(PathItem.lineTo(cx, cy));
                c.closed = true;
            }
        }
        else if (!(d < this.config.getOpacity() * this.metrics.getWidth())) {
            final float margin = c.offsetY;
            // At exactly offsetY only a reversed trace replaces its path. A forward trace at that
            // distance, like any point between the threshold and offsetY, adds nothing.
            if (d == margin) {
                if (c.reversed) {
                    c.path.clear();
                    c.path.append(PathItem.lineTo(cx, cy));
                    c.closed = true;
                }
            }
            else if (d > margin) {
                if (c.reversed) {
                    final PointF shifted = this.offsetPoint(c, cx, cy, new PointF(0.0f, c.offsetX));
                    c.path.clear();
                    // The shifted point is left out when it lies within 0.01 of the last point, so
                    // no near-zero segment is added.
                    if (!BezierGeometry.nearlyEqual(shifted, new PointF(c.lastX, c.lastY), 0.01f)) {
                        c.path.append(PathItem.lineTo(shifted.getX(), shifted.getY()));
                    }
                    c.path.append(PathItem.lineTo(cx, cy));
                    c.closed = true;
                }
                else {
                    c.path.append(PathItem.lineTo(cx, cy));
                    c.closed = true;
                    if (c.startX != lx || c.startY != ly) {
                        final float angle = AbstractSnapTool.computeArcAngle(c, lx, ly, cx, cy);
                        if (angle != 0.0f) {
                            final AffineMatrix a = new AffineMatrix();
                            a.rotate2((float)Math.toDegrees(angle));
                            this.config.getStrokePath().transform(a);
                            c.stroke = this.config;
                        }
                    }
                }
            }
        }
        AbstractSnapTool.applyPointer(c, cx, cy);
    }
    
    @Override
    protected final void lineTo(final TraceContext ctx) {
        this.processPoint((CurveState)ctx);
    }
    
    @Override
    protected final GlyphPath getPathSource() {
        return this.config.getStrokePath();
    }
    
    @Override
    protected final PathState computeSnap() {
        return this.createCurveState();
    }
    
    @Override
    protected final PathState createContext() {
        return new CurveState();
    }
    
    @Override
    protected final boolean isSnapEnabled(final PathState ctx) {
        return !((CurveState)ctx).curved || !(this.source.getInitialScale() >= 0.0f);
    }
    
    @Override
    protected final float getSafeScale() {
        final float scale = super.getSafeScale();
        // Halves the inherited scale when the initial scale is non-negative and their product is
        // under the limit; initial 2, scale 3 and limit 10 give 6 < 10 and return 1.5.
        return (this.source.getInitialScale() >= 0.0f && this.source.getInitialScale() * scale < this.source.getLimit()) ? (scale / 2.0f) : scale;
    }
    
    @Override
    protected final TraceContext createTraceContext() {
        return this.createCurveState();
    }
}
