/*
 * Fits a cap curve to a path by walking its items in order and handing each to subclass hooks
 * through one TraceContext made per fit call. Move items reset the start and last point, and line,
 * arc and quad items go to their hooks. A close item stops tracing, so the rest is copied as is.
 * After finishPath, the context's output path, stroke, start point and transform are packed into a
 * FitResult.
 */
package app.path.tracing;

import app.graphics.geometry.PenStroke;
import app.graphics.geometry.PointF;
import app.path.geometry.CurveMargins;
import app.path.model.PathItem;
import app.path.model.PathSegments;
import app.graphics.stroke.ShapeScale;

import java.util.Iterator;

abstract class AbstractPathTracer<TCtx extends TraceContext> implements CurveFitter
{
    protected final ShapeScale source;
    protected final PenStroke metrics;
    protected final CurveMargins builder;
    
    protected AbstractPathTracer(final ShapeScale scale) {
        this.source = scale;
        this.metrics = scale.getSource();
        this.builder = new CurveMargins();
    }
    
    protected void setLastPoint(final TraceContext ctx, final float x, final float y) {
        ctx.lastX = x;
        ctx.lastY = y;
    }
    
    @Override
    public FitResult fit(final PathSegments segments) {
        final TraceContext ctx = this.createTraceContext();
        final Iterator<PathItem> iterator = segments.itemIterator();
        while (iterator.hasNext()) {
            final PathItem item = iterator.next();
            if (ctx.closed) {
                // once closed, remaining items are copied unchanged
                ctx.path.append(item);
            }
            else {
                // Coordinates are stored on the context before dispatch because the hooks read
                // them from ctx.coords rather than from the item.
                ctx.coords = item.getCoords();
                // Type codes other than 2, 4, 6, 8 and 10 fall through with no effect, so such
                // items never reach the output path.
                switch (item.getType()) {
                    case 2: {
                        final float[] coords = ctx.coords;
                        ctx.startX = coords[0];
                        ctx.startY = coords[1];
                        this.setLastPoint(ctx, coords[0], coords[1]);
                        break;
                    }
                    case 4: {
                        this.lineTo(ctx);
                        break;
                    }
                    case 6: {
                        this.arcTo(ctx);
                        break;
                    }
                    case 8: {
                        this.quadTo(ctx);
                        break;
                    }
                    case 10: {
                        ctx.closed = true;
                        break;
                    }
                }
            }
        }
        this.finishPath(ctx);
        final FitResult result = new FitResult();
        result.endPoint = ctx.path;
        result.curve = ctx.stroke;
        result.startPoint = new PointF(ctx.startX, ctx.startY);
        result.controlPoint = ctx.transform;
        return result;
    }
    
    protected abstract void lineTo(final TraceContext p0);
    
    protected abstract void quadTo(final TraceContext p0);
    
    protected abstract void arcTo(final TraceContext p0);
    
    /**
     * Runs once after all items, whether or not any item closed the path; empty by default.
     */
    protected void finishPath(final TraceContext ctx) {
    }
    
    protected abstract TraceContext createTraceContext();
}
