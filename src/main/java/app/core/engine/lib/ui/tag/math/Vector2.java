package app.core.engine.lib.ui.tag.math;

/**
 * A point or direction in the plane; a new vector is (0, 0).
 */
public class Vector2 {
    public float x;
    public float y;

    public Vector2() {
    }

    public Vector2(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
