package app.dashing;

import app.graphics.stroke.PathSink;

/**
 * Splits a path into dashes. Curves are flattened to lines; each line is walked through the dash
 * pattern, and only the "on" stretches (even entries) reach the target, each as its own subpath.
 */
public class DashCollector implements PathSink {
    /**
     * Lines per flattened curve.
     */
    private static final int CURVE_STEPS = 16;

    private final PathSink target;
    private final float[] pattern;
    private final float offset;
    private int index;
    private float remaining;
    private boolean penDown;
    private float startX;
    private float startY;
    private float x;
    private float y;

    public DashCollector(PathSink target, float[] pattern, float offset) {
        this.target = target;
        this.pattern = pattern;
        this.offset = offset;
        resetPattern();
    }

    /**
     * Each subpath starts the pattern again, advanced by the offset.
     */
    private void resetPattern() {
        index = 0;
        remaining = pattern[0];
        float skip = offset;
        float total = 0.0f;
        for (float length : pattern) {
            total += length;
        }
        skip %= total;
        if (skip < 0.0f) {
            skip += total;
        }
        while (skip > 0.0f) {
            if (skip < remaining) {
                remaining -= skip;
                break;
            }
            skip -= remaining;
            index = (index + 1) % pattern.length;
            remaining = pattern[index];
        }
        penDown = false;
    }

    @Override
    public void moveTo(float x, float y) {
        this.startX = x;
        this.startY = y;
        this.x = x;
        this.y = y;
        resetPattern();
    }

    @Override
    public void lineTo2(float toX, float toY) {
        float x0 = x;
        float y0 = y;
        float dx = toX - x0;
        float dy = toY - y0;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        if (length == 0.0f) {
            return;
        }
        float done = 0.0f;
        while (length - done > remaining) {
            done += remaining;
            float px = x0 + dx * done / length;
            float py = y0 + dy * done / length;
            dashTo(px, py);
            x = px;
            y = py;
            index = (index + 1) % pattern.length;
            remaining = pattern[index];
        }
        remaining -= length - done;
        dashTo(toX, toY);
        x = toX;
        y = toY;
    }

    /**
     * Draws from the last point to this one when the pattern is on; when it is off, the next dash
     * starts here.
     */
    private void dashTo(float px, float py) {
        if (index % 2 == 0) {
            if (!penDown) {
                target.moveTo(x, y);
                penDown = true;
            }
            target.lineTo2(px, py);
        } else {
            penDown = false;
        }
    }

    @Override
    public void quadTo(float cx, float cy, float toX, float toY) {
        float x0 = x;
        float y0 = y;
        for (int i = 1; i <= CURVE_STEPS; i++) {
            float t = (float) i / CURVE_STEPS;
            float u = 1.0f - t;
            lineTo2(u * u * x0 + 2 * u * t * cx + t * t * toX, u * u * y0 + 2 * u * t * cy + t * t * toY);
        }
    }

    @Override
    public void curveTo2(final float cx, final float cy, final float cx2, final float cy2, final float toX,
            final float toY) {
        float x0 = x;
        float y0 = y;
        for (int i = 1; i <= CURVE_STEPS; i++) {
            float t = (float) i / CURVE_STEPS;
            float u = 1.0f - t;
            float a = u * u * u;
            float b = 3 * u * u * t;
            float c = 3 * u * t * t;
            float d = t * t * t;
            lineTo2(a * x0 + b * cx + c * cx2 + d * toX, a * y0 + b * cy + c * cy2 + d * toY);
        }
    }

    @Override
    public void closePath2() {
        lineTo2(startX, startY);
        penDown = false;
    }

    @Override
    public void finish() {
        target.finish();
    }
}
