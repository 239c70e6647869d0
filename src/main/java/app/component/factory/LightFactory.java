/*
 * Supplies flag value 1, bit depth 8 and a new GrayDecoder8 per call. ViewFactory and
 * ParticleFactory share flag 1 and differ only by bit depth.
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.GrayDecoder8;

public class LightFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public LightFactory(DoubleLiteral rowDecoder) {
    super((short) 1, 8, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    return new GrayDecoder8()::decodeRow;
  }
}
