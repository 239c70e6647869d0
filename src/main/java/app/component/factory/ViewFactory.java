/*
 * Supplies flag value 1, bit depth 16 and a new Depth16GrayDecoder per call. Its 16-bit depth sets
 * it apart from LightFactory (8) and ParticleFactory (32).
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.Depth16GrayDecoder;

public class ViewFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public ViewFactory(DoubleLiteral rowDecoder) {
    super((short) 1, 16, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    return new Depth16GrayDecoder()::decodeRow;
  }
}
