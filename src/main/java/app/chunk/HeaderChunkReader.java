/*
 * Decodes a 'UntF' chunk into a KeyedDoubleTag holding a 4-byte integer key followed by an 8-byte
 * double value.
 */
package app.chunk;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.geometry.OffsetStream;
import app.tags.KeyedDoubleTag;

public class HeaderChunkReader extends FormatReader {
   public HeaderChunkReader() {
   }

   // signature 'UntF'
   @Override
   public boolean matches(OffsetStream stream) {
      return isValidHeader(stream) && readSignature(stream) == 1433302086;
   }

   @Override
   public KeyedElement resolve(OffsetStream stream) {
      // The identifier comes from openChecked; the 4-byte key is then read before the 8-byte
      // value, 12 bytes in all, and swapping the two reads would misread both.
      ClassIdentifier id = openChecked(stream, TypeUtil.typeKeyOf(KeyedDoubleTag.class), 1433302086);
      KeyedDoubleTag tag;
      (tag = new KeyedDoubleTag(id)).setKey(ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0));
      tag.setValue(ByteCodec.readDouble(PsdIo.readBytes(stream, 8L), 0));
      return tag;
   }
}
