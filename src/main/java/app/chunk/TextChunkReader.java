package app.chunk;

import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.ClassIdentifier;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.KeyedElement;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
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
      ClassIdentifier id = openChecked(stream, TypeUtil.typeKeyOf(StringTag.class), 1413830740);
      StringTag tag;
      (tag = new StringTag(id)).setValue(PsdIo.readUnicodeWithLength(stream));
      return tag;
   }
}
