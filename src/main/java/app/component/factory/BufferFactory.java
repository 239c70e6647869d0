/*
 * Supplies flag value 2 and bit depth 8, with a row copier taken from a PaletteDecoder.
 */
package app.component.factory;

import app.codec.rowdecoder.ByteArrayCopier;
import app.codec.rowdecoder.DoubleLiteral;
import lib.common.geometry.ShapePath;
import image.codec.depth.PaletteDecoder;

public class BufferFactory extends AbstractFactory {

  /**
   * Creates a new factory instance.
   */
  public BufferFactory(DoubleLiteral rowDecoder) {
    super((short) 2, 8, rowDecoder);
  }

  @Override
  protected final ByteArrayCopier createNode(ShapePath node) {
    // This is the only factory here that passes the node to its decoder, and it builds a new
    // decoder per call.
    return new PaletteDecoder(node)::decodeRow;
  }
}
