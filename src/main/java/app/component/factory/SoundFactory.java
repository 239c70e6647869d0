/*
 * Supplies flag value 3, bit depth 8 and a new ByteShiftDecoder per call. It shares that decoder
 * with MeshFactory, whose flag is 4.
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.ByteShiftDecoder;

public class SoundFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public SoundFactory(DoubleLiteral rowDecoder) {
    super((short) 3, 8, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    return new ByteShiftDecoder()::decodeRow;
  }
}
