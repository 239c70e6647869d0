/*
 * Decodes a 'TEXT' chunk into a StringTag.
 */
package app.chunk;

import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.geometry.OffsetStream;
import app.tags.StringTag;

public class TextChunkReader extends FormatReader {
   public TextChunkReader() {
   }

   // signature 'TEXT'
   @Override
   public boolean matches(OffsetStream stream) {
      return isValidHeader(stream) && readSignature(stream) == 1413830740;
   }

   @Override
   public KeyedElement resolve(OffsetStream stream) {
      // After openChecked yields the identifier, the value is one length-prefixed Unicode string
      // read by PsdIo, and nothing else is consumed.
      ClassIdentifier id = openChecked(stream, TypeUtil.typeKeyOf(StringTag.class), 1413830740);
      StringTag tag;
      (tag = new StringTag(id)).setValue(PsdIo.readUnicodeWithLength(stream));
      return tag;
   }
}
