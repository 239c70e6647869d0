/*
 * Supplies flag value 3, bit depth 32 and a new Depth32ShiftDecoder per call. Flag 3 is shared
 * with SoundFactory and TextureFactory, which use depths 8 and 16.
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.Depth32ShiftDecoder;

public class ShapeFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public ShapeFactory(DoubleLiteral rowDecoder) {
    super((short) 3, 32, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    return new Depth32ShiftDecoder()::decodeRow;
  }
}
