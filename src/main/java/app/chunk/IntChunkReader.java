/*
 * Decodes a 'doub' chunk into a DoubleTag whose value is read from the 8 bytes that follow the
 * identifier.
 */
package app.chunk;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.geometry.OffsetStream;
import app.tags.DoubleTag;

public class IntChunkReader extends FormatReader {
   public IntChunkReader() {
   }

   // signature 'doub'
   @Override
   public boolean matches(OffsetStream stream) {
      return isValidHeader(stream) && readSignature(stream) == 1685026146;
   }

   @Override
   public KeyedElement resolve(OffsetStream stream) {
      // openChecked is given DoubleTag's type key and the 'doub' signature, and returns the
      // identifier the tag is built with.
      ClassIdentifier id = openChecked(stream, TypeUtil.typeKeyOf(DoubleTag.class), 1685026146);
      DoubleTag tag;
      (tag = new DoubleTag(id)).setValue(ByteCodec.readDouble(PsdIo.readBytes(stream, 8L), 0));
      return tag;
   }
}
