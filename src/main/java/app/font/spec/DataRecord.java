/*
 * Maps a font record between byte arrays and fields: a FontRecord header with a 32-character face
 * name, then a 64-character description, a 32-character title, counters and 10 extra bytes.
 * readFrom picks one of two layouts by how many bytes follow start. writeTo always writes the
 * 318-byte counters layout that getRecordSize reports. Text fields are fixed-width two-byte
 * characters, zero-padded on write and cut at the first NUL on read.
 */
package app.font.spec;

import lib.common.internal.colormap.ByteCodec;

import java.util.Arrays;

public final class DataRecord {
   FontRecord header;
   private String title;
   private String description;
   private int mode;
   private int kind;
   private int flags;
   private int length;
   private int count;
   private byte[] extra;

   // Reads a fixed-size field of two-byte characters, cut at the first NUL
   private static String readString(byte[] data, int offset, int charCount) {
      char[] chars = new char[charCount];

      int index;
      for(index = 0; index < charCount; offset += 2) {
         chars[index] = ByteCodec.readChar(data, offset);
         ++index;
      }

      // Finds the first NUL; with none, index stops at charCount and the whole array is kept,
      // while a NUL at index 5 of 32 gives a 5-character string.
      for(index = 0; index < charCount && chars[index] != 0; ++index) {
      }

      if (index < charCount) {
         char[] trimmed = new char[index];

         for(int i = 0; i < index; ++i) {
            trimmed[i] = chars[i];
         }

         chars = trimmed;
      }

      return new String(chars);
   }

   public final int getRecordSize() {
      return 318;
   }

   public final int readFrom(byte[] data, int start) {
      int pos = start;
      this.header = new FontRecord();
      FontRecord record = this.header;
      // The header takes 92 bytes: five four-byte ints, eight single bytes, then 32 two-byte
      // face-name characters.
      record.height = ByteCodec.readInt(data, pos);
      pos += 4;
      record.width = ByteCodec.readInt(data, pos);
      pos += 4;
      record.ascent = ByteCodec.readInt(data, pos);
      pos += 4;
      record.descent = ByteCodec.readInt(data, pos);
      pos += 4;
      record.weight = ByteCodec.readInt(data, pos);
      record.italic = data[pos += 4];
      record.underline = data[++pos];
      record.strikeout = data[++pos];
      record.flagLow = data[++pos];
      record.flagMid = data[++pos];
      record.flagHigh = data[++pos];
      record.charset = data[++pos];
      record.pitchFamily = data[++pos];
      ++pos;
      char[] faceChars = new char[32];

      int index;
      for(index = 0; index < 32; pos += 2) {
         faceChars[index] = ByteCodec.readChar(data, pos);
         ++index;
      }

      for(index = 0; index < 32 && faceChars[index] != 0; ++index) {
      }

      if (index < 32) {
         char[] trimmed = new char[index];

         for(int i = 0; i < index; ++i) {
            trimmed[i] = faceChars[i];
         }

         faceChars = trimmed;
      }

      record.faceName = new String(faceChars);
      this.extra = new byte[10];
      // A buffer with at most 320 bytes from start is read as the counters layout, consuming 320
      // bytes. A longer one is read as three strings, consuming 348 bytes, with the counters left
      // unchanged and extra all zero.
      if (data.length - start <= 320) {
         this.description = readString(data, pos, 64);
         pos += 128;
         this.title = readString(data, pos, 32);
         pos += 64;
         this.length = ByteCodec.readInt(data, pos);
         pos += 4;
         this.count = ByteCodec.readInt(data, pos);
         this.kind = ByteCodec.readInt(data, pos += 4);
         // The read of mode skips the four bytes at record offset 296, where writeTo stores a
         // zero.
         this.mode = ByteCodec.readInt(data, pos += 8);
         this.flags = ByteCodec.readInt(data, pos += 4);
         pos += 4;

         for(index = 0; index < 10; ++pos) {
            this.extra[index] = data[pos];
            ++index;
         }

         // Skips two trailing bytes, so this branch consumes 320 bytes while writeTo produces 318.
         pos += 2;
      } else {
         this.description = readString(data, pos, 64);
         pos += 128;
         this.title = readString(data, pos, 32);
         pos += 64;
         // The third string is read only to step past it; its value is discarded.
         readString(data, pos, 32);
         pos += 64;
      }

      return pos - start;
   }

   public final int writeTo(byte[] data, int offset) {
      // header, its faceName, description and title are all dereferenced, so they must be
      // non-null, as they are after readFrom.
      FontRecord record = this.header;
      ByteCodec.writeInt(data, offset, record.height);
      offset += 4;
      ByteCodec.writeInt(data, offset, record.width);
      offset += 4;
      ByteCodec.writeInt(data, offset, record.ascent);
      offset += 4;
      ByteCodec.writeInt(data, offset, record.descent);
      offset += 4;
      ByteCodec.writeInt(data, offset, record.weight);
      data[offset += 4] = record.italic;
      data[++offset] = record.underline;
      data[++offset] = record.strikeout;
      data[++offset] = record.flagLow;
      data[++offset] = record.flagMid;
      data[++offset] = record.flagHigh;
      data[++offset] = record.charset;
      data[++offset] = record.pitchFamily;
      ++offset;
      int charCount = 0;
      if (record.faceName.length() < 32) {
         charCount = record.faceName.length();
      } else {
         charCount = 32;
      }

      int index;
      for(index = 0; index < charCount; offset += 2) {
         ByteCodec.writeChar(data, offset, record.faceName.charAt(index));
         ++index;
      }

      if (charCount < 32) {
         Arrays.fill(data, offset, (32 - charCount << 1) + offset, (byte)0);
      }

      // Shift binds looser than subtraction, so this adds (32 - charCount) * 2; a 5-character name
      // writes 10 bytes and then advances 54 more past the padding.
      offset += 32 - charCount << 1;
      if (this.description.length() < 64) {
         charCount = this.description.length();
      } else {
         charCount = 64;
      }

      for(index = 0; index < charCount; offset += 2) {
         ByteCodec.writeChar(data, offset, this.description.charAt(index));
         ++index;
      }

      if (charCount < 64) {
         Arrays.fill(data, offset, (64 - charCount << 1) + offset, (byte)0);
      }

      offset += 64 - charCount << 1;
      if (this.title.length() < 32) {
         charCount = this.title.length();
      } else {
         charCount = 32;
      }

      for(index = 0; index < charCount; offset += 2) {
         ByteCodec.writeChar(data, offset, this.title.charAt(index));
         ++index;
      }

      if (charCount < 32) {
         Arrays.fill(data, offset, (32 - charCount << 1) + offset, (byte)0);
      }

      offset += 32 - charCount << 1;
      ByteCodec.writeInt(data, offset, this.length);
      offset += 4;
      ByteCodec.writeInt(data, offset, this.count);
      offset += 4;
      ByteCodec.writeInt(data, offset, this.kind);
      offset += 4;
      // Writes zero into the four bytes that readFrom skips between kind and mode.
      ByteCodec.writeInt(data, offset, 0);
      offset += 4;
      ByteCodec.writeInt(data, offset, this.mode);
      offset += 4;
      ByteCodec.writeInt(data, offset, this.flags);
      System.arraycopy(this.extra, 0, data, offset + 4, 10);
      // Returns start + 318: flags sits at record offset 304, and the 10 extra bytes run from 308
      // up to 318.
      return offset + 4 + 10;
   }
}
