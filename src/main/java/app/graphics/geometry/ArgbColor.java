/*
 * Holds a colour as a packed 32-bit alpha-red-green-blue value, plus a flags word, an optional
 * system-table index and an optional name. The factory methods check each component and set the
 * flags: 0x02 for plain colours, 0x05 for system colours (which also get an index and a name from
 * SystemColorTable), and 0x04 for names parseColor could not resolve. The component getters and
 * toColor read through getPackedValue, which fills the packed value from the system table on first
 * use when only an index is held. equals and copyInto treat all four fields as the value. A
 * default instance such as EMPTY has flags of zero, which is what isEmpty tests.
 */
package app.graphics.geometry;

import app.arrays.dynamic.Experimental;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.dex.util.access.ValueBase;
import app.exceptions.ArgumentRangeException;
import app.exceptions.ManagedException;
import app.graphics.metrics.SegmentFactory;
import lib.common.geometry.Color2;
import flags.FlagSet;
import flags.Marker;
import java.awt.Color;

@Marker
public class ArgbColor extends ValueBase<ArgbColor> {

  public static ArgbColor EMPTY;
  /**
   * Packed as alpha<<24, red<<16, green<<8 and blue. A zero here with flag 0x01 set means the
   * value has not yet been read from the system table.
   */
  private long argb;

  @Experimental
  short systemIndex;
  /**
   * Bit 0x01 marks a system index in use, 0x04 a free-text name, 0x02 a colour from ofArgb and
   * 0x08 a colour from ofSystemNamed. Zero means empty.
   */
  @Experimental
  short flags;
  @Experimental
  String name;

  private static boolean nullCheckEnabled;

  public static Color toAwtColor(ArgbColor color) {
    if (color == null) {
      return null;
    }

    return color.toColor();
  }

  final void setPackedValue(long packedValue) {
    this.argb = packedValue;
  }

  @Override
  public void accept(Object object) {
    // Copies this colour's state into the argument, so a non-ArgbColor argument fails with
    // ClassCastException.
    copyInto((ArgbColor) object);
  }

  public String describe() {
    // A stored name is returned as is, whether it came from the table or from parseColor.
    if (this.name == null) {

      // A name is computed once and cached in the field; hex text for unnamed colours is not cached.
      if (hasName()) {
        this.name = SystemColorTable.colorName(systemIndex);
      } else {
        return SystemStrings.formatString("{0:x}", getArgb());
      }

    }

    return name;
  }

  @Override
  public Object cloneValue() {
    return copy();
  }

  public byte getRed() {
    // Example: packed 0x80FF4020 gives (>>16)&0xff = 0xFF, which becomes -1 as a byte, so callers
    // mask with 0xff as toColor does.
    return (byte) (getPackedValue() >> 16 & 0xff);
  }

  public ArgbColor copy() {
    ArgbColor out = new ArgbColor();
    copyInto(out);
    return out;
  }

  public Color toColor() {
    // Masking turns the signed bytes back into 0..255, the range java.awt.Color requires.
    return new Color(getRed() & 0xff, getGreen() & 0xff, getBlue() & 0xff, getAlpha() & 0xff);
  }

  public int getArgb() {
    // The cast keeps the low 32 bits, so an alpha of 128 or more gives a negative int.
    return (int) getPackedValue();
  }

  public byte getBlue() {
    return (byte) (getPackedValue() & 0xff);
  }

  /**
   * The colour a model colour stands for, resolved as {@link SegmentFactory#toSegment} does.
   */
  public static ArgbColor toArgbValue(Color2 color) {
    return SegmentFactory.toSegment(color);
  }

  public static ArgbColor fromPacked(int a) {
    // The unsigned shift leaves the top byte in 0..255 with no mask. For example, 0x80FF4020
    // splits into 0x80, 0xFF, 0x40 and 0x20, which ofArgb receives as alpha, red, green and blue.
    long r = a >>> 24;
    long g = a >>> 16 & 0xff;
    long g2 = a >>> 8 & 0xff;
    long b = a & 0xff;
    return ofArgb((int) r, (int) g, (int) g2, (int) b);
  }

  public static ArgbColor ofRgb(int red, int green, int blue) {
    // Alpha 0xFF makes the colour fully opaque.
    return ofArgb(0xFF, red, green, blue);
  }

  public byte getAlpha() {
    return (byte) (getPackedValue() >> 24 & 0xff);
  }

  @Override
  public Object clone() {
    return copy();
  }

  @Override
  public boolean equals(Object obj) {
    if (!nullCheckEnabled && obj == null) {
      throw new AssertionError();
    }

    if (ObjectChecks.isSame(null, obj)) {
      return false;
    }

    if (ObjectChecks.isSame(this, obj)) {
      return true;
    }

    if (!(obj instanceof ArgbColor)) {
      return false;
    }

    ArgbColor color = (ArgbColor) obj;
    // All four fields take part, so a system colour and a plain ofArgb colour with the same
    // components are not equal.
    return color.argb == this.argb && color.flags == this.flags
        && color.systemIndex == this.systemIndex && ObjectChecks.isEqual(color.name, this.name);
  }

  @Override
  public int hashCode() {
    // Reads through getPackedValue, so calling hashCode can look up a system colour's packed value
    // and store it.
    int hash = (int) (getPackedValue() ^ getPackedValue() >> 32 ^ flags ^ systemIndex >> 16);

    if (hasName()) {
      hash ^= describe().hashCode();
    }

    return hash;
  }

  public boolean hasName() {
    // True when 0x01 or 0x04 is set, meaning a table colour or a custom name from parseColor.
    return (flags & 0x05) != 0;
  }

  public boolean usesSystemIndex() {
    return (flags & 0x01) != 0;
  }

  public static ArgbColor parseColor(String names) {
    try {
      int index = (int) FlagSet.parseFlags(SystemColorRegistry.class, names, Boolean.TRUE);
      return SystemColorTable.getColor(index);
    } catch (ManagedException e) {
      // Transparent black carries flags 0x02. Adding 0x04 gives 0x06, so hasName is true and
      // describe returns the given text.
      ArgbColor custom = ofArgb(0, 0, 0, 0).copy();
      custom.name = names;
      custom.flags |= 0x04;
      return custom;
    }
  }

  final long getPackedValue() {
    // Only a zero value with 0x01 set is looked up. The table colour's int is masked to unsigned
    // 32 bits and stored, so later calls skip the lookup.
    if (argb == 0 && usesSystemIndex()) {
      argb = 0xffffffffL & SystemColorTable.getColor(systemIndex).getArgb();
    }

    return argb;
  }

  private static ArgumentRangeException invalidComponent(int value, String label) {
    return new ArgumentRangeException(SystemStrings.formatString(
        "'{0}' is not a valid value for '{1}'. '{1}' should be greater or equal to 0 and less than or equal to 255.",
        value, label));
  }

  public static ArgbColor ofArgb(int alpha, int red, int green, int blue) {
    // Each component must lie in 0..255. They are checked in alpha, red, green, blue order, and
    // the first bad one is reported.
    if (alpha > 0xFF || alpha < 0) {
      throw invalidComponent(alpha, "alpha");
    }

    if (red > 0xFF || red < 0) {
      throw invalidComponent(red, "red");
    }

    if (green > 0xFF || green < 0) {
      throw invalidComponent(green, "green");
    }

    if (blue > 0xFF || blue < 0) {
      throw invalidComponent(blue, "blue");
    }

    ArgbColor out = new ArgbColor();
    out.flags = 2;
    // With each component at most 255 the shifted bytes never overlap, so addition acts like OR.
    out.argb = (alpha << 24) + (red << 16) + (green << 8) + blue;
    return out;
  }

  static ArgbColor ofSystemNamed(int alpha, int red, int green, int blue, String name, int index) {
    ArgbColor color = ofSystemIndex(alpha, red, green, blue, index).copy();
    color.flags |= 0x08;
    return color;
  }

  static ArgbColor ofSystemIndex(int alpha, int red, int green, int blue, int index) {
    ArgbColor color = ofArgb(alpha, red, green, blue);
    // Replaces the 0x02 set by ofArgb with 0x05, the system-index and name bits together.
    color.flags = 0x05;
    color.name = SystemColorTable.getColorName(index);
    color.systemIndex = (short) index;
    return color;
  }

  public static ArgbColor systemColor(int index) {
    return SystemColorTable.getColor(index);
  }

  public byte getGreen() {
    return (byte) (getPackedValue() >> 8 & 0xff);
  }

  public boolean isEmpty() {
    // Only flags count here, so a plain colour whose components are all zero is not empty.
    return flags == 0;
  }

  public void copyInto(ArgbColor color) {
    // Fields are copied directly without getPackedValue, so an unresolved system colour stays
    // unresolved in the target.
    color.argb = argb;
    color.flags = flags;
    color.systemIndex = systemIndex;
    color.name = name;
  }

  public static ArgbColor systemControl() {
    return SystemColorTable.getColor(95);
  }

  public static ArgbColor systemMenu() {
    return SystemColorTable.getColor(164);
  }

  public static ArgbColor systemText() {
    return SystemColorTable.getColor(35);
  }

  public static ArgbColor systemWindow() {
    return SystemColorTable.getColor(27);
  }

  @Override
  public String toString() {
    if (isEmpty()) {
      return "Color [Empty]";
    }

    if (hasName()) {
      return "Color [" + describe() + "]";
    }

    return SystemStrings.formatString("Color [A={0}, R={1}, G={2}, B={3}]", getAlpha() & 0xff,
        getRed() & 0xff, getGreen() & 0xff, getBlue() & 0xff);
  }

  static {
    nullCheckEnabled = true;
    // EMPTY has flags and packed value both zero, so isEmpty is true and toString prints "Color
    // [Empty]".
    EMPTY = new ArgbColor();
    TypeUtil.registerFactory(ArgbColor.class, new ObjectFactory());
  }

  public static ArgbColor of(int alpha, int red, int green, int blue) {
    return ofArgb(alpha, red, green, blue);
  }

  public byte getR() {
    return getRed();
  }

  public byte getG() {
    return getGreen();
  }

  public byte getB() {
    return getBlue();
  }

  public void copyTo(ArgbColor color) {
    copyInto(color);
  }
}
