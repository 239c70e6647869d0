/*
 * Decodes CFF DICT bytes from source at the cursor position shared through IndexedCursor. A caller
 * asks operandLength what starts at the cursor, then calls readOperand, readReal or
 * readOperatorName. Each reader leaves position on the last byte it consumed, so the caller must
 * step past it. encodeInt writes the five-byte form that readOperand decodes for marker 29.
 */
package font.opentype.table;

import app.array.DoubleUtil;
import app.array.text.TextBuilder;
import app.i18n.dates.LocaleConfig;

final class CffDictReader extends IndexedCursor {
   public CffDictReader(ByteReaderStack reader) {
      super(reader);
   }

   /**
    * Looks at the cursor without moving it: 1 for the integer operand markers 28, 29 and 32 to
    * 254, 2 for the real marker 30, and 0 for operator bytes 0 to 27, 31 and for 255.
    */
   public final int operandLength() {
      byte marker = this.source.byteAt(this.position);
      int markerValue = marker & 255;
      if (markerValue >= 28 && markerValue <= 29 || markerValue >= 32 && markerValue <= 254) {
         return 1;
      } else if (marker == 30) {
         return 2;
      } else {
         return 0;
      }
   }

   /**
    * When the bytes a form needs would run past the end of source, position stays on the marker
    * and 0 is returned, the same value that marker 139 or 255 yields.
    */
   public final int readOperand() {
      byte marker = this.source.byteAt(this.position);
      if (marker == 28) {
         if (this.position + 2 < this.source.length()) {
            byte high = this.source.byteAt(++this.position);
            byte low = this.source.byteAt(++this.position);
            // The cast to short keeps the sign, so bytes FF FE give -2, not 65534.
            return (short)((high & 255) << 8 | low & 255);
         }
      } else if (marker == 29) {
         if (this.position + 4 < this.source.length()) {
            byte byte1 = this.source.byteAt(++this.position);
            byte byte2 = this.source.byteAt(++this.position);
            byte byte3 = this.source.byteAt(++this.position);
            byte byte4 = this.source.byteAt(++this.position);
            return (byte1 & 255) << 24 | (byte2 & 255) << 16 | (byte3 & 255) << 8 | byte4 & 255;
         }
      } else {
         int value = marker & 255;
         // One-byte form: 32 gives -107, 139 gives 0, and 246 gives 107.
         if (value <= 246) {
            return value - 139;
         }

         if (value <= 250) {
            if (this.position + 1 < this.source.length()) {
               byte next = this.source.byteAt(++this.position);
               // Shift binds looser than minus, so this is (value - 247) * 256 + next + 108: 247,0
               // gives 108 and 250,255 gives 1131.
               return (value - 247 << 8) + (next & 255) + 108;
            }
         } else if (value <= 254 && this.position + 1 < this.source.length()) {
            byte next = this.source.byteAt(++this.position);
            // Mirror image of the positive case: 251,0 gives -108 and 254,255 gives -1131.
            return -(value - 251 << 8) - (next & 255) - 108;
         }
      }

      return 0;
   }

   /**
    * Any byte above 31 is an operand, so it throws. Escape 12 moves position onto the second byte.
    * An unlisted second byte gives N/A, and so does an escape with no byte after it or a one-byte
    * code without a case, such as 6.
    */
   public final String readOperatorName() {
      byte marker = this.source.byteAt(this.position);
      if ((marker & 255) > 31) {
         throw new FontParseException("Unexpected PS object type in PS program.");
      } else {
         switch (marker) {
            case 0:
               return "version";
            case 1:
               return "Notice";
            case 2:
               return "FullName";
            case 3:
               return "FamilyName";
            case 4:
               return "Weight";
            case 5:
               return "FontBBox";
            case 12:
               if (this.position + 1 < this.source.length()) {
                  ++this.position;
                  switch (this.source.byteAt(this.position) & 255) {
                     case 0:
                        return "Copyright";
                     case 1:
                        return "isFixedPitch";
                     case 2:
                        return "ItalicAngle";
                     case 3:
                        return "UnderlinePosition";
                     case 4:
                        return "UnderlineThickness";
                     case 5:
                        return "PaintType";
                     case 6:
                        return "CharstringType";
                     case 7:
                        return "FontMatrix";
                     case 8:
                        return "StrokeWidth";
                     case 20:
                        return "SyntheticBase";
                     case 21:
                        return "PostScript";
                     case 22:
                        return "BaseFontName";
                     case 23:
                        return "BaseFontBlend";
                     case 30:
                        return "ROS";
                     case 31:
                        return "CIDFontVersion";
                     case 32:
                        return "CIDFontRevision";
                     case 33:
                        return "CIDFontType";
                     case 34:
                        return "CIDCount";
                     case 35:
                        return "UIDBase";
                     case 36:
                        return "FDArray";
                     case 37:
                        return "FDSelect";
                     case 38:
                        return "FontName";
                  }
               }

               return "N/A";
            case 13:
               return "UniqueID";
            case 14:
               return "XUID";
            case 15:
               return "charset";
            case 16:
               return "Encoding";
            case 17:
               return "CharStrings";
            case 18:
               return "Private";
            default:
               return "N/A";
         }
      }
   }

   /**
    * Expects position on the marker 30 and leaves it on the byte that holds the end nibble 15. The
    * decimal separator for nibble 10 comes from the same LocaleConfig that is used to parse, so
    * the two agree.
    */
   public final double readReal() {
      byte current = this.source.byteAt(++this.position);
      TextBuilder text = new TextBuilder();
      boolean done = false;
      boolean highNibble = true;

      // Each byte holds two nibbles, high nibble first
      while (!done) {
         int unsigned = current & 255;
         // For example, data bytes E2 A2 5F give nibbles e, 2, a, 2, 5, f: minus, digit 2,
         // separator, digits 2 and 5, then stop. Nibble 13 adds nothing.
         byte nibble = (byte) (highNibble ? unsigned >> 4 : unsigned & 15);
         int nibbleValue = nibble & 255;
         if (nibbleValue >= 0 && nibbleValue <= 9) {
            text.appendByte(nibble);
         } else {
            switch (nibble) {
               case 10:
                  text.appendString(app.array.DateTimeFormatInfo.LocaleConfig.current().numberSymbols().getNumberDecimalSeparator());
                  break;
               case 11:
                  text.appendString("E");
                  break;
               case 12:
                  text.appendString("E-");
                  break;
               case 14:
                  text.appendString("-");
                  break;
               case 15:
                  done = true;
            }
         }

         if (done) {
            break;
         }

         highNibble = !highNibble;
         if (highNibble) {
            ++this.position;
            current = this.source.byteAt(this.position);
         }
      }

      return DoubleUtil.parseDouble(text.toString(), app.array.DateTimeFormatInfo.LocaleConfig.current());
   }

   /**
    * Always five bytes whatever the size, so 1000 becomes 29, 0, 0, 3, 232.
    */
   public static byte[] encodeInt(int value) {
      return new byte[] {29, (byte)(value >> 24), (byte)(value >> 16), (byte)(value >> 8), (byte)value};
   }
}
