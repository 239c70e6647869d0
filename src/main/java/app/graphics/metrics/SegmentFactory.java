package app.graphics.metrics;

import lib.common.geometry.Color2;
import app.graphics.geometry.ArgbColor;

/**
 * Converts Color2 instances into ArgbColor objects.
 */
public final class SegmentFactory {

  /**
   * Converts a Color2 into an ArgbColor object.
   * <p>
   * - If the colour has a code, it is resolved by that code.
   * - If the colour has a name, it is resolved by that name.
   * - If empty, EMPTY is returned.
   * - Otherwise, the packed value is used.
   * </p>
   *
   * @param input the source Color2
   * @return ArgbColor object or EMPTY if input has no data
   */
  public static ArgbColor toSegment(Color2 input) {
    // Checks run in order: a colour with both a code and a name resolves by code, and emptiness is
    // tested before falling back to the packed ARGB value.
    if (input.hasCode()) {
      return ArgbColor.systemColor(input.getCode());
    } else if (input.hasName()) {
      return ArgbColor.parseColor(input.getName());
    } else if (input.isEmpty()) {
      return ArgbColor.EMPTY;
    } else {
      return ArgbColor.fromPacked(input.getArgb());
    }
  }
}
