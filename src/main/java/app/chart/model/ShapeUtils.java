/*
 * Static checks on shapes: hasOutlineOrEffects needs a non-empty outline or an action group that
 * has children.
 */
package app.chart.model;

public final class ShapeUtils {

  public static boolean hasOutline(StyledShape shape) {
    return shape.getOutline() != null && !shape.getOutline().isEmpty();
  }

  /**
   * A size or a style alone is enough for an action to count.
   */
  public static boolean hasAction(GlyphGroup action) {
    return action.getSize() != null || action.getStyle() != null;
  }

  public static boolean hasOutlineOrEffects(StyledShape shape) {
    return hasOutline(shape) || hasEffects(shape);
  }

  public static boolean hasEffects(StyledShape shape) {
    // An action (clip group) without children counts as no effect.
    return shape.getAction() != null && shape.getAction().getChildCount() != 0;
  }

}
