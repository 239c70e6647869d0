/*
 * Trace context extended with direction, style, weight, last point and per-segment orientation
 * lists; reversed starts false and lastPoint null, and the rest keep Java defaults.
 */
package app.path.tracing;

import app.graphics.geometry.PointF;
import app.graphics.geom.GlyphPath;
import app.imaging.geometry.Orientation;

import java.util.List;

class PathState extends TraceContext
{
    public boolean reversed;
    public GlyphPath style;
    public PointF lastPoint;
    public float weight;
    public List<List<Orientation>> segments;
    public List<Boolean> flags;
    
    PathState() {
        this.reversed = false;
        this.lastPoint = null;
    }
}
