package render.records;

import app.errors.ParseError;

final class FontRecord extends BaseRecord3 {
   StyleKey fontData;
   private byte[] extraBytes;

   @Override
   public final void read(byte[] buffer, int offset, int length) throws ParseError {
      this.fontData = new StyleKey();
      int pos = offset;
      this.fontData.width = RecordIO.readInt16(buffer, pos);
      pos += 2;
      this.fontData.height = RecordIO.readInt16(buffer, pos);
      pos += 2;
      this.fontData.pitch = this.fontData.kind = RecordIO.readInt16(buffer, pos);
      pos += 4;
      this.fontData.weight = RecordIO.readInt16(buffer, pos);
      pos += 2;
      this.fontData.flagG = buffer[pos];
      ++pos;
      this.fontData.flagE = buffer[pos];
      ++pos;
      this.fontData.flagB = buffer[pos];
      ++pos;
      this.fontData.flagD = buffer[pos];
      ++pos;
      this.fontData.flagH = buffer[pos];
      ++pos;
      this.fontData.flagA = buffer[pos];
      ++pos;
      this.fontData.flagC = buffer[pos];
      ++pos;
      this.fontData.flagF = buffer[pos];
      ++pos;
      // Face name: up to 32 NUL-terminated bytes; kept as raw bytes when a non-ASCII byte occurs
      int nameStart = pos;
      char[] name = new char[32];

      for(int i = 0; i < 32; i++) {
         if (buffer[pos] < 0) {
            name = null;
            break;
         }

         ++pos;
         name[i] = (char)buffer[pos - 1];
         if (name[i] == '\u0000') {
            break;
         }
      }

      if (name == null) {
         int rawLength;
         for(rawLength = 0; rawLength < 32 && buffer[nameStart + rawLength] != 0; rawLength++) {
         }

         this.fontData.data = new byte[rawLength];

         for(int i = 0; i < this.fontData.data.length; i++) {
            this.fontData.data[i] = buffer[nameStart + i];
         }
      } else {
         int nameLength;
         for(nameLength = 0; nameLength < 32 && name[nameLength] != 0; nameLength++) {
         }

         if (nameLength < 32) {
            char[] trimmed = new char[nameLength];
            System.arraycopy(name, 0, trimmed, 0, trimmed.length);
            name = trimmed;
         }

         this.fontData.label = new String(name);
      }

      this.extraBytes = new byte[length];
      System.arraycopy(buffer, offset, this.extraBytes, 0, this.extraBytes.length);
   }

   @Override
   public final void apply(RenderContext writer, WmfImage image, int index) throws ParseError {
      writer.setBrush(new FontBuilder(writer, this.fontData));
      super.apply(writer, image, index);
   }

   @Override
   public final short getFunction() {
      return 763;
   }

   @Override
   protected final int getPayloadSize() {
      return this.extraBytes != null ? this.extraBytes.length : 50;
   }

   @Override
   protected final Object clone() {
      FontRecord copy = new FontRecord();
      copy.fontData = this.fontData;
      copy.extraBytes = this.extraBytes;
      return copy;
   }

   @Override
   public final int write(byte[] buffer, int offset) {
      if (this.extraBytes != null) {
         System.arraycopy(this.extraBytes, 0, buffer, offset, this.extraBytes.length);
         return offset + this.extraBytes.length;
      } else {
         RecordIO.writeInt16(buffer, offset, (short)this.fontData.width);
         offset += 2;
         RecordIO.writeInt16(buffer, offset, (short)this.fontData.height);
         offset += 2;
         RecordIO.writeInt16(buffer, offset, (short)this.fontData.pitch);
         offset += 2;
         RecordIO.writeInt16(buffer, offset, (short)this.fontData.kind);
         offset += 2;
         RecordIO.writeInt16(buffer, offset, (short)this.fontData.weight);
         offset += 2;
         buffer[offset] = this.fontData.flagG;
         ++offset;
         buffer[offset] = this.fontData.flagE;
         ++offset;
         buffer[offset] = this.fontData.flagB;
         ++offset;
         buffer[offset] = this.fontData.flagD;
         ++offset;
         buffer[offset] = this.fontData.flagH;
         ++offset;
         buffer[offset] = this.fontData.flagA;
         ++offset;
         buffer[offset] = this.fontData.flagC;
         ++offset;
         buffer[offset] = this.fontData.flagF;
         ++offset;
         if (this.fontData.data != null) {
            System.arraycopy(this.fontData.data, 0, buffer, offset, this.fontData.data.length);
         } else {
            int labelLength = this.fontData.label.length();

            int i;
            for(i = 0; i < labelLength; i++) {
               buffer[i + offset] = (byte)this.fontData.label.charAt(i);
            }

            if (i < 32) {
               buffer[i + offset] = 0;
            }
         }

         return offset + 32;
      }
   }
}
