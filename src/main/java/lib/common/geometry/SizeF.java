/*
 * A mutable pair of float width and height with value-copy support. duplicate and accept both go
 * through copyTo. zero() hands out a fresh copy of a shared zero size, so callers cannot alter the
 * shared one.
 */
package lib.common.geometry;

import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import flags.Marker;
import app.core.base.lib.system.runtime.globalization.CultureInfo;

@Marker
public class SizeF extends ValueBase<SizeF> {
  private float width;
  private float height;
  private static final SizeF ZERO = new SizeF();

  public static SizeF zero() {
    return ZERO.duplicate();
  }

  public SizeF() {
    ;
  }

  public SizeF(float width, float height) {
    this.width = width;
    this.height = height;
  }

  public final SizeF duplicate() {
    SizeF copy = new SizeF();
    this.copyTo(copy);
    return copy;
  }

  @Override
  public Object duplicateValue() {
    return this.duplicate();
  }

  @Override
  public void accept(Object value) {
    this.copyTo((SizeF) value);
  }

  public final void copyTo(SizeF target) {
    target.width = this.width;
    target.height = this.height;
  }

  public static boolean isNotEqual(SizeF first, SizeF other) {
    // Uses float ==, so a NaN side always counts as not equal, while 0.0 and -0.0 count as equal.
    return !(first.width == other.width && first.height == other.height) ? true : false;
  }

  @Override
  public boolean equals(Object other) {
    if (!TypeUtil.isInstance(other, SizeF.class)) {
      return false;
    }
    SizeF size = TypeUtil.cast(other, SizeF.class);
    // The class check makes a subclass unequal to a SizeF with the same width and height.
    return (size.width == this.width && size.height == this.height && ObjectChecks.classOf(size).equals(ObjectChecks.classOf(this)));
  }

  @Override
  public int hashCode() {
    // Each side is truncated to int before the XOR, so 2.7x3.2 and 2.2x3.9 both hash to 2^3 = 1,
    // and any square such as 3x3 hashes to 0.
    return (int)this.width ^ (int)this.height;
  }

  public String toString() {
    String varWidth = "{Width=";
    float valWidth = this.width;
    String strWidth = FloatMath.formatFloatWithOptions(valWidth, CultureInfo.current());
    String comma = ", Height=";
    float valHeight = this.height;
    String strHeight = FloatMath.formatFloatWithOptions(valHeight, CultureInfo.current());
    String cbrace = "}";
    // Produces {Width=w, Height=h} with both numbers formatted for the current culture, so the
    // decimal separator can vary.
    return SystemStrings.concatAll(varWidth, strWidth, comma, strHeight, cbrace);
  }

  public final float getWidth() {
    return this.width;
  }

  public final void setWidth(float value) {
    this.width = value;
  }

  public final float getHeight() {
    return this.height;
  }

  public final void setHeight(float value) {
    this.height = value;
  }

  public final boolean isEmpty() {
    // Both sides must be zero: a 0x5 size is not empty, and -0.0 counts as zero.
    return this.width == 0.0F && this.height == 0.0F ? true : false;
  }
}
