/*
 * Supplies flag value 1, bit depth 32 and a new Depth32GrayDecoder per call. Among the flag-1
 * factories, its 32-bit depth sets its key apart.
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.Depth32GrayDecoder;

public class ParticleFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public ParticleFactory(DoubleLiteral rowDecoder) {
    super((short) 1, 32, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    return new Depth32GrayDecoder()::decodeRow;
  }
}
