/*
 * Supplies flag value 4, bit depth 16 and a new Depth16ShiftDecoder per call. It shares that
 * decoder with TextureFactory, and only the flag (4 versus 3) tells their keys apart.
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.Depth16ShiftDecoder;

public class CameraFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public CameraFactory(DoubleLiteral rowDecoder) {
    super((short) 4, 16, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    return new Depth16ShiftDecoder()::decodeRow;
  }
}
