package render.records;

import java.awt.Color;
import java.awt.Paint;
import java.awt.image.ColorModel;
import java.awt.image.DirectColorModel;

final class TwoColorPaint implements Paint {
  private static ColorModel directModel = new DirectColorModel(24, 0xff0000, 0x00ff00, 0x0000ff),
                            defaultModel = ColorModel.getRGBdefault();
  private static final Color transparent = new Color(0, 0, 0, 0);
  private boolean translucent; private int cycle; private float fraction; private Color startColor, endColor;
  public TwoColorPaint(int cycle, float fraction, Color startColor)
   { this(cycle, fraction, startColor, null); }
  public TwoColorPaint(int cycle, float fraction, Color startColor, Color endColor) {
    // A null color becomes fully transparent black, so the fields are never null.
    if (endColor == null) endColor = transparent;
    if (startColor == null) startColor = transparent;
    // Translucent only if either color has alpha below 255; two opaque colors leave it false.
    if (startColor.getAlpha() < 255 || endColor.getAlpha() < 255) translucent = true;
    this.cycle = cycle; this.fraction = fraction;
    this.startColor = startColor; this.endColor = endColor;
  }
}
