/*
 * Strokes both ends of a path in turn. A forward fit, chosen by the end cap kind, runs first. A
 * reverse fit, chosen by the start cap kind, then runs on the forward result, and the outputs of
 * both are combined into PathPieces.
 */
package app.path.tracing;

import app.graphics.geom.FillStrokePath;
import app.graphics.geometry.PointF;
import app.exceptions.ArgumentRangeException;
import app.path.model.PathPieces;
import app.path.model.PathSegments;
import app.graphics.stroke.ShapeScale;

public class PathStroker
{
    private CurveFitter.FitResult traceForward(final ShapeScale scale, final PathSegments segments) {
        FillStrokePath settings = null;
        // Custom settings are fetched only for kind 255; an ArgumentRangeException leaves them
        // null, which makes dispatch return the segments unchanged.
        if (scale.getSource().getEndCap() == 255) {
            try {
                settings = scale.getSource().getCustomEndCap();
            }
            catch (ArgumentRangeException ex) {
                // settings stay null
            }
        }
        return dispatch(scale, scale.getSource().getEndCap(), settings, segments);
    }
    
    // kinds 17-20 use the smoother, 255 uses the custom settings
    private CurveFitter.FitResult dispatch(final ShapeScale scale, final int kind, final FillStrokePath settings, final PathSegments segments) {
        CurveFitter fitter = null;
        if (kind == 20 || kind == 19 || kind == 18 || kind == 17) {
            fitter = new BaseHeader(scale, kind);
        }
        else if (kind == 255 && settings != null) {
            if (settings.hasStrokePath()) {
                fitter = new PolylineTracer(scale, settings);
            }
            else {
                fitter = new PathSnapTool(scale, settings);
            }
        }
        // When no fitter matches, for example for kind 0 or for kind 255 without settings, the
        // result carries the input segments and leaves curve, start point and control point null.
        if (fitter == null) {
            final CurveFitter.FitResult result = new CurveFitter.FitResult();
            result.endPoint = segments;
            return result;
        }
        return fitter.fit(segments);
    }
    
    private CurveFitter.FitResult traceReverse(final ShapeScale scale, final PathSegments segments) {
        final PathSegments reversed = segments.reversed();
        FillStrokePath settings = null;
        if (scale.getSource().getStartCap() == 255) {
            try {
                settings = scale.getSource().getCustomStartCap();
            }
            catch (ArgumentRangeException ex) {
                // settings stay null
            }
        }
        final CurveFitter.FitResult r = dispatch(scale, scale.getSource().getStartCap(), settings, reversed);
        // Reversing again restores the original direction, so with no fitter the input comes back
        // unchanged. The control point's components are then negated, so (3, -2) becomes (-3, 2).
        r.endPoint = r.endPoint.reversed();
        final PointF cp = r.controlPoint;
        if (cp != null) {
            cp.setX(-cp.getX());
            r.controlPoint.setY(-r.controlPoint.getY());
        }
        return r;
    }
    
    public PathPieces stroke(final ShapeScale scale, final PathSegments segments) {
        final PathPieces result = new PathPieces();
        final CurveFitter.FitResult forward = this.traceForward(scale, segments);
        result.setEndStyle(forward.curve);
        // The reverse pass works on the forward output, so the start cap is fitted on the path as
        // already changed by the end cap fit.
        final CurveFitter.FitResult reverse = this.traceReverse(scale, forward.endPoint);
        result.setStartStyle(reverse.curve);
        result.setPath(reverse.endPoint);
        result.setEndPoint(forward.startPoint);
        result.setStartPoint(forward.controlPoint);
        result.setControlPoint(reverse.startPoint);
        result.setLastPoint(reverse.controlPoint);
        return result;
    }
}
