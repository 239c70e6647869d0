package app.core.engine.lib.ui.tag.math;

/**
 * Helpers for Vector2; EntityGlyph makes one and calls nothing on it.
 */
public class VectorUtils {
}
