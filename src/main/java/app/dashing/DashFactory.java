package app.dashing;

import app.graphics.geom.GlyphPath;
import app.graphics.geometry.PenStroke;
import app.graphics.stroke.PathSink;

/**
 * Makes the dasher that sits in front of a stroker when the pen draws dashes.
 */
public final class DashFactory {

    private DashFactory() {
    }

    /**
     * Null for a solid pen (dash style 0), so the stroker takes the path directly. Otherwise the
     * pen's pattern and offset, which are in pen widths, are scaled by the width.
     */
    public static DashCollector create(PenStroke pen, GlyphPath path, PathSink target) {
        if (pen.getDashStyle() == 0) {
            return null;
        }
        float width = Math.max(pen.getWidth(), 1.0f);
        float[] pattern = pen.getDashPattern();
        float total = 0.0f;
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] *= width;
            total += pattern[i];
        }
        if (pattern.length == 0 || total <= 0.0f) {
            return null;
        }
        return new DashCollector(target, pattern, pen.getDashOffset() * width);
    }
}
