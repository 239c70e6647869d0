package app.paint.convert;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;

/**
 * Load attributes for embedded brush images, with filling always enabled.
 */
final class DefaultPaintStrategy extends PaintAttributes {
  DefaultPaintStrategy() {
    setFilled(true);
  }
}
