/*
 * Supplies a layer as a solid brush of the stored colour, whatever area is requested.
 */
package app.color.icc.transform;

import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.SolidBrush;
import lib.common.geometry.FloatRectangle;

public class ShaperOpFactory implements LayerFactory {
  private final DrawColor profile;

  public ShaperOpFactory(DrawColor source) {
    this.profile = source;
  }

  @Override
  public final Brush createLayer(FloatRectangle area) {
    return new SolidBrush(this.profile);
  }
}
