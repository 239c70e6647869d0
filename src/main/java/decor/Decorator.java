package decor;

import app.path.geometry.Margin;
import app.imaging.geometry.Orientation.Side;
import app.graphics.stroke.PathSink;

/**
 * Draws into sink at one end of a stroke. Start and end are separate calls so an implementation
 * can shape each end differently.
 */
public interface Decorator {
    void applyStart(PathSink sink, Margin margin, Side side);

    void applyEnd(PathSink sink, Margin margin, Side side);
}
