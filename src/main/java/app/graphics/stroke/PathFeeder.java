package app.graphics.stroke;

import app.path.model.PathItem;
import app.path.model.PathSegments;

import java.util.Iterator;

/**
 * Sends collected path segments to a sink.
 */
public final class PathFeeder {
    private PathFeeder() {
    }

    /**
     * Sends the segments in the order they were collected.
     */
    public static void feedPathRef(PathSegments segments, PathSink sink) {
        for (Iterator<PathItem> it = segments.iterator(); it.hasNext(); ) {
            it.next().accept(sink);
        }
    }

    /**
     * Sends the segments backwards, joined to what the sink already holds: the reversed path's
     * opening move becomes a line, so one offset side continues into the other.
     */
    public static void feedPathSegments(PathSegments segments, PathSink sink) {
        Iterator<PathItem> it = segments.reversed().iterator();
        if (it.hasNext()) {
            float[] start = it.next().getCoords();
            sink.lineTo2(start[0], start[1]);
        }
        while (it.hasNext()) {
            it.next().accept(sink);
        }
    }
}
