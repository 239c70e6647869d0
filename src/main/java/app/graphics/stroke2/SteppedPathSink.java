package app.graphics.stroke2;

/**
 * Receives a path segment by segment; advance marks the end of one step (one stroke) of it.
 */
public interface SteppedPathSink {
    void moveTo(float x, float y);

    void lineTo(float x, float y);

    void quadTo(float cx, float cy, float x, float y);

    void curveTo(float cx1, float cy1, float cx2, float cy2, float x, float y);

    void closePath();

    void advance();

    void finish();
}
