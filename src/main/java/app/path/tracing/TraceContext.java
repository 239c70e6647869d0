/*
 * Mutable per-fit state shared by the tracer and its hooks: start, current and last points,
 * offsets, transform, output path and cap stroke; once closed is set, tracing ends.
 */
package app.path.tracing;

import app.graphics.geom.FillStrokePath;
import app.graphics.geometry.PointF;
import app.path.model.PathSegments;

class TraceContext
{
    float startX;
    float startY;
    float[] coords;
    float lastX;
    float lastY;
    float offsetX;
    float offsetY;
    PointF transform;
    PathSegments path;
    FillStrokePath stroke;
    public boolean closed;
    
    TraceContext() {
        this.startX = 0.0f;
        this.startY = 0.0f;
        this.lastX = 0.0f;
        this.lastY = 0.0f;
        this.path = new PathSegments();
        this.stroke = null;
        this.closed = false;
    }
}
