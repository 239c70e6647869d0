/*
 * Makes image loading treat the paint attributes as filled.
 */
package app.paint.convert;

import lib.common.geometry.PaintAttributes;

final class DefaultPaintStrategy extends PaintAttributes {
  DefaultPaintStrategy() {
    setFilled(true);
  }
}
