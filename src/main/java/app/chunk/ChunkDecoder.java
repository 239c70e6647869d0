/*
 * Decodes a 'VlLs' chunk into a ListTag of a counted sequence of items. For each item,
 * ResourceItemFactory gets the first try on the underlying stream, and only a null result makes
 * this class decode the item itself from its 4-byte type code. Nested 'Objc' descriptors go to
 * readChildren, which recurses and hands back a name and class id through single-slot arrays.
 */
package app.chunk;

import app.buffer.view.ByteCodec;
import app.codec.rowdecoder.PsdIo;
import encoding.charset.CodePage;
import lib.common.resources.ClassIdentifier;
import lib.common.resources.KeyedElement;
import lib.common.resources.ResourceItemFactory;
import lib.common.geometry.OffsetStream;
import app.tags.ByteArrayTag;
import app.tags.ListTag;
import app.tags.ObjectTag;
import app.tags.RawBytesTag;
import java.util.ArrayList;
import java.util.List;

public class ChunkDecoder extends FormatReader {
   public ChunkDecoder() {
   }

   // signature 'VlLs'
   @Override
   public boolean matches(OffsetStream stream) {
      // The && short-circuits, so the signature is read only once isValidHeader passes.
      return isValidHeader(stream) && readSignature(stream) == 1449938035;
   }

   @Override
   public KeyedElement resolve(OffsetStream stream) {
      // Read order is fixed: a length-prefixed identifier, the signature, then a 4-byte item
      // count; a count of zero yields an empty element array.
      ClassIdentifier id = new ClassIdentifier(PsdIo.readByteArrayWithLength(stream));
      int signature = readSignature(stream);
      ListTag list = new ListTag(id);
      int count = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
      List<KeyedElement> elements = new ArrayList<>();

      for(int i = 0; i < count; ++i) {
         KeyedElement element = ResourceItemFactory.readElement(stream.getStream());
         if (element == null) {
            // Fallback items take their identifier from the signature read above, so all of them
            // in one list share it.
            ClassIdentifier itemId = new ClassIdentifier(signature);
            byte[] typeBytes = PsdIo.readBytes(stream, 4L);
            int type = ByteCodec.readInt(typeBytes, 0);
            CodePage.getEncoding("Windows-1251").decodeBytes(typeBytes);
            if (type == 1331849827) {
               String[] names = new String[1];
               ClassIdentifier[] classIds = new ClassIdentifier[1];
               KeyedElement[] children = readChildren(stream, names, classIds);
               String name = names[0];
               ClassIdentifier classId = classIds[0];
               element = new ObjectTag(itemId, classId, name, children);
            } else if (type == 1651470188) {
               RawBytesTag tag = new RawBytesTag(itemId, type);
               element = tag;
               tag.setData(PsdIo.readBytes(stream, 1L));
            } else {
               element = new RawBytesTag(itemId, type);
            }
         }

         elements.add(element);
      }

      list.setElements(elements.toArray(new KeyedElement[0]));
      return list;
   }

   // Reads a descriptor's name, class id and items; nested descriptors are read recursively.
   private static KeyedElement[] readChildren(OffsetStream stream, String[] names, ClassIdentifier[] classIds) {
      names[0] = PsdIo.readUnicodeWithLength(stream);
      classIds[0] = new ClassIdentifier(PsdIo.readByteArrayWithLength(stream));
      int count = ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0);
      List<KeyedElement> elements = new ArrayList<>();

      for(int i = 0; i < count; ++i) {
         KeyedElement element = ResourceItemFactory.readElement(stream.getStream());
         if (element == null) {
            // Unlike resolve, each fallback item here reads its own length-prefixed identifier.
            ClassIdentifier itemId = new ClassIdentifier(PsdIo.readByteArrayWithLength(stream));
            byte[] typeBytes = PsdIo.readBytes(stream, 4L);
            int type = ByteCodec.readInt(typeBytes, 0);
            CodePage.getEncoding("Latin1").decodeBytes(typeBytes);
            if (type == 1952740449) {
               ByteArrayTag tag = new ByteArrayTag(itemId);
               element = tag;
               // This type carries a 4-byte length and then that many bytes; the inner read
               // supplies the length.
               tag.setData(PsdIo.readBytes(stream, (long)ByteCodec.readInt(PsdIo.readBytes(stream, 4L), 0)));
            } else if (type == 1331849827) {
               String[] childNames = new String[1];
               ClassIdentifier[] childClassIds = new ClassIdentifier[1];
               // Recursion depth follows the nesting of descriptors in the data.
               KeyedElement[] children = readChildren(stream, childNames, childClassIds);
               String name = childNames[0];
               ClassIdentifier classId = childClassIds[0];
               element = new ObjectTag(itemId, classId, name, children);
            } else if (type == 1651470188) {
               RawBytesTag tag = new RawBytesTag(itemId, type);
               element = tag;
               tag.setData(PsdIo.readBytes(stream, 1L));
            } else {
               element = new RawBytesTag(itemId, type);
            }
         }

         elements.add(element);
      }

      return elements.toArray(new KeyedElement[0]);
   }
}
