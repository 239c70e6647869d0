package app.chunk;

import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.ClassIdentifier;
import ILil.IL1Iii.IL1Iii.u4e28lilI.resources.KeyedElement;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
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
      ClassIdentifier id = openChecked(stream, TypeUtil.typeKeyOf(BooleanTag.class), 1651470188);
      BooleanTag tag;
      (tag = new BooleanTag(id)).setValue((PsdIo.readBytes(stream, 1L)[0] & 255) == 1);
      return tag;
   }
}
