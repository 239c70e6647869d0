/*
 * Supplies flag value 0 and bit depth 1, making a new BitExpander per call whose decodeRow serves
 * as the row copier.
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.BitExpander;

public class EmptyFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public EmptyFactory(DoubleLiteral rowDecoder) {
    super((short) 0, 1, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    return new BitExpander()::decodeRow;
  }
}
