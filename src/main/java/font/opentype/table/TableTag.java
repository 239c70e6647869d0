/*
 * Converts four-character table tags to and from 32-bit big-endian numbers through the ASCII
 * encoding, with the first character in bits 24 to 31.
 */
package font.opentype.table;

import app.array.ArgumentOutOfRangeException;
import app.array.text.CodePageEncoding;

final class TableTag {
   public static String tagToString(long tag) {
      byte[] bytes = new byte[4];
      // Only the low 32 bits are used, and any higher bits of the long are dropped.
      tag &= 4294967295L;
      bytes[0] = (byte)((int)(tag >> 24 & 255L));
      bytes[1] = (byte)((int)(tag >> 16 & 255L));
      bytes[2] = (byte)((int)(tag >> 8 & 255L));
      bytes[3] = (byte)((int)(tag & 255L));
      return CodePageEncoding.getAsciiEncoding().getString(bytes);
   }

   public static long tagToLong(String tag) {
      if (tag.length() != 4) {
         throw new ArgumentOutOfRangeException("Length of tag must be 4", "tag");
      } else {
         byte[] bytes = CodePageEncoding.getAsciiEncoding().getBytes(tag);
         // The value is built as an int, so a first byte of 0x80 or more gives a negative long.
         return (long)((bytes[0] & 255) << 24 | (bytes[1] & 255) << 16 | (bytes[2] & 255) << 8 | bytes[3] & 255);
      }
   }
}
