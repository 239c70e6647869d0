/*
 * Supplies flag value 4, bit depth 8 and a new ByteShiftDecoder per call. SoundFactory uses the
 * same decoder with flag 3 instead.
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.ByteShiftDecoder;

public class MeshFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public MeshFactory(DoubleLiteral rowDecoder) {
    super((short) 4, 8, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    return new ByteShiftDecoder()::decodeRow;
  }
}
