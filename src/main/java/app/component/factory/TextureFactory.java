/*
 * Supplies flag value 3, bit depth 16 and a new Depth16ShiftDecoder per call. It shares that
 * decoder with CameraFactory, which uses flag 4.
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.Depth16ShiftDecoder;

public class TextureFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public TextureFactory(DoubleLiteral rowDecoder) {
    super((short) 3, 16, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    return new Depth16ShiftDecoder()::decodeRow;
  }
}
