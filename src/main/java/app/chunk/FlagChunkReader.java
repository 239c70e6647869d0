/*
 * Decodes a 'bool' chunk into a BooleanTag.
 */
package app.chunk;

import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.geometry.OffsetStream;
import app.tags.BooleanTag;

public class FlagChunkReader extends FormatReader {
   public FlagChunkReader() {
   }

   // signature 'bool'
   @Override
   public boolean matches(OffsetStream stream) {
      return isValidHeader(stream) && readSignature(stream) == 1651470188;
   }

   @Override
   public KeyedElement resolve(OffsetStream stream) {
      // After openChecked supplies the identifier, one byte is read; only the value 1 gives true,
      // so 0, 2 or 255 all give false.
      ClassIdentifier id = openChecked(stream, TypeUtil.typeKeyOf(BooleanTag.class), 1651470188);
      BooleanTag tag;
      (tag = new BooleanTag(id)).setValue((PsdIo.readBytes(stream, 1L)[0] & 255) == 1);
      return tag;
   }
}
