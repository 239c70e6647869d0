/*
 * Mutable holder for per-outline layout values, plus a first-in, first-out queue of horizontal
 * segments, each with a start, an end and a slope.
 */
package lib.common.internal.paragraph;

import app.graphics.geometry.FontSpec;
import app.graphics.geometry.StringFormat;

import java.util.LinkedList;
import java.util.Queue;

public class GlyphOutline {

    public static class Segment {

        public int start;

        public int end;

        public float slope;

        public Segment(int start,
                int end,
                float slope) {
            this.start = start;
            this.end = end;
            this.slope = slope;
        }
    }

    public GlyphOutline() {
    }

    public float width;

    public int flags;

    public float scale;

    public StringFormat header;

    public FontSpec style;

    public String label;

    public String name;

    public int count;

    public int weight;

    public boolean hinted;

    public float height;

    public float[] advances;

    String text;

    /**
     * Segments stay in the order they were added, because the queue is first-in, first-out.
     */
    Queue<Segment> segments = new LinkedList<Segment>();

    public void addSegment(int xStart,
                           int xEnd,
                           float run) {
        // Empty or reversed spans are dropped. For example, addSegment(5, 5, r) and addSegment(7,
        // 3, r) add nothing, and only a start strictly below the end is queued.
        if (xStart < xEnd) {
            segments.add(new Segment(xStart, xEnd, run));
        }
    }
}
