/*
 * Holds a gradient as parallel arrays of color stops and float offsets, starting with one stop
 * slot and one offset of 0.
 */
package lib.common.geometry;

import app.arrays.dynamic.DynamicArray;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import flags.Marker;
import java.util.Arrays;

@Marker
public final class GradientData {
  /**
   * The single stop slot is allocated as a one-element array through DynamicArray.
   */
  private Color2[] stops = (Color2[]) DynamicArray.<Color2>getRawArray(DynamicArray.createArray(TypeUtil.<Color2>reflectType(Color2.class), 1));
  private float[] offsets = new float[1];

  public float[] getOffsets() {
    return this.offsets;
  }

  public Color2[] getStops() {
    return this.stops;
  }

  public void setOffsets(float[] value) {
    if (value == null) {
      throw new ArgumentNullException("value");
    }
    // The array is stored as given, not copied, so later writes by the caller, or through
    // getOffsets, change this gradient; the lengths of offsets and stops are never checked against
    // each other.
    this.offsets = value;
  }

  public void setStops(Color2[] value) {
    if (value == null) {
      throw new ArgumentNullException("value");
    }
    this.stops = value;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) {
      return true;
    }
    if (!(other instanceof GradientData)) {
      return false;
    }
    GradientData data = (GradientData) other;
    // Both arrays are compared element by element, so two gradients with equal stops and offsets
    // are equal even when they hold different array objects.
    return (Arrays.equals(data.stops, this.stops) && Arrays.equals(data.offsets, this.offsets));
  }

  @Override
  public int hashCode() {
    return (DynamicArray.wrap(this.stops).hashCode() ^ DynamicArray.wrap(this.offsets).hashCode());
  }
}
