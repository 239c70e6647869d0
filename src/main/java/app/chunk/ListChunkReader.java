/*
 * Decodes an 'Objc' chunk into an ObjectTag: identifier, Unicode name, length-prefixed class id, a
 * 4-byte item count, then the items. Each item goes first to ResourceItemFactory; when it returns
 * null, the item is read here as a length-prefixed identifier plus a 4-byte type code.
 */
package app.chunk;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import app.dex.util.access.TypeUtil;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.resources.ResourceItemFactory;
import lib.common.geometry.OffsetStream;
import app.tags.ObjectTag;
import app.tags.RawBytesTag;
import java.util.ArrayList;
import java.util.List;

public class ListChunkReader extends FormatReader {
   public ListChunkReader() {
   }

   // signature 'Objc'
   @Override
   public boolean matches(OffsetStream stream) {
      return isValidHeader(stream) && readSignature(stream) == 1331849827;
   }

   @Override
   public KeyedElement resolve(OffsetStream stream) {
      ClassIdentifier id = openChecked(stream, TypeUtil.typeKeyOf(ObjectTag.class), 1331849827);
      String name = PsdIo.readUnicodeWithLength(stream);
      ClassIdentifier classId = new ClassIdentifier(PsdIo.readByteArrayWithLength(stream));
      int count = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
      List<KeyedElement> elements = new ArrayList<>();

      for(int i = 0; i < count; ++i) {
         KeyedElement element = ResourceItemFactory.readElement(stream.getStream());
         if (element == null) {
            ClassIdentifier itemId = new ClassIdentifier(PsdIo.readByteArrayWithLength(stream));
            int type = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
            // Only 'bool' gets a payload, one raw byte; every other type, nested 'Objc' included,
            // becomes an empty RawBytesTag and reads nothing past the type code, unlike
            // readChildren in ChunkDecoder.
            if (type == 1651470188) {
               RawBytesTag tag = new RawBytesTag(itemId, type);
               element = tag;
               tag.setData(PsdIo.readBytes(stream, 1L));
            } else {
               element = new RawBytesTag(itemId, type);
            }
         }

         elements.add(element);
      }

      // Children are passed as a fresh array; a count of zero gives an ObjectTag with no children.
      return new ObjectTag(id, classId, name, elements.toArray(new KeyedElement[0]));
   }
}
