/*
 * Supplies a layer as a type-4 gradient brush from the stored colour to the default colour; the
 * area is ignored.
 */
package app.color.icc.transform;

import app.graphics.text.Brush;
import app.graphics.text.DrawColor;
import app.graphics.text.GradientBrush;
import lib.common.geometry.FloatRectangle;

public class MatrixOpFactory implements LayerFactory {
  private final DrawColor profile;

  public MatrixOpFactory(DrawColor source) {
    this.profile = source;
  }

  @Override
  public final Brush createLayer(FloatRectangle area) {
    return new GradientBrush(4, this.profile, DrawColor.DEFAULT);
  }
}
