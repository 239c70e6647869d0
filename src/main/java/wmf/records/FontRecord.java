/*
 * Holds one logical font read from a metafile record, gives it a handle and a fixed tag for the
 * handle table, and turns it into a TextFont. readWmf or readEmf fills the fields, and each ends
 * with normalizeFaceName; toFont then works out size and style bits.
 */
package wmf.records;

import app.arrays.dynamic.Blending;
import app.arrays.dynamic.DecimalRounder;
import app.factory.ElementFactory;
import app.geometry.core.CharsetTables;
import app.geometry.core.FontNames;
import app.graphics.text.TextFont;
import encoding.charset.CodePage;
import font.table2.FontFinder;
import font.table2.FontRegistry;
import app.numeric.ByteScale;

final class FontRecord implements ChunkHandler {
   private int handle;
   private int height = 0;
   private int weight = 0;
   private int charset;
   private int styleFlags = 0;
   private int fontWeight = 0;
   private boolean italic = false;
   private boolean underline = false;
   private boolean strikeOut = false;
   private String faceName = "Microsoft Sans Serif";

   // A leading '@' is stripped from the face name and the height shrunk.
   private void normalizeFaceName() {
      if (Blending.startsWithCulture(this.faceName, "@")) {
         // Scales by 0.8, so a height of 20 becomes 16.
         this.height = ByteScale.doubleToInt(this.height * 0.8);
         this.faceName = Blending.substring(this.faceName, 1, this.faceName.length() - 1);
      }

   }

   @Override
   public final void setValue(int handle) {
      this.handle = handle;
   }

   final void readWmf(MetafileRecordReader reader) {
      // Only the WMF layout begins with a 16-bit handle, and the discarded reads keep the stream
      // aligned past fields this class ignores.
      this.handle = reader.readInt16();
      this.height = reader.readInt16();
      reader.readInt16();
      this.weight = reader.readInt16();
      reader.readInt16();
      this.fontWeight = reader.readInt16();
      this.italic = reader.readBoolean();
      this.underline = reader.readBoolean();
      this.strikeOut = reader.readBoolean();
      // Masking with 255 keeps the charset in 0 to 255 even when the byte reads as negative.
      this.charset = reader.readByte() & 255;
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      this.faceName = FontNames.mapFontName(reader.readString(32));
      this.normalizeFaceName();
   }

   final void readEmf(WmfReader reader) {
      this.height = reader.readInt16();
      reader.readInt16();
      this.weight = reader.readInt16();
      reader.readInt16();
      this.fontWeight = reader.readInt16();
      this.italic = reader.readBoolean();
      this.underline = reader.readBoolean();
      this.strikeOut = reader.readBoolean();
      this.charset = reader.readByte() & 255;
      reader.readByte();
      reader.readByte();
      reader.readByte();
      reader.readByte();
      // The charset has to be read before this line, because the face name is decoded with the
      // code page that charset selects.
      this.faceName = FontNames.mapFontName(reader.readString(32, this.getCharsetEncoding()));
      this.normalizeFaceName();
   }

   final void setFaceName(String faceName) {
      this.faceName = faceName;
   }

   final float getPointSize() {
      // Divides the weight field by ten, so 120 gives 12.0.
      return (float)this.weight / 10.0F;
   }

   final String getFaceName() {
      return this.faceName;
   }

   final CodePage getCharsetEncoding() {
      // 1252 is passed to the lookup as the fallback for an unmapped charset.
      return ElementFactory.ofCode(CharsetTables.lookupCodePage(this.charset, 1252));
   }

   final TextFont toFont() {
      FontFinder registry = FontRegistry.getInstance();
      String name = this.faceName;
      float size;
      if (this.height != 0) {
         // The magnitude is used, so -16 gives 16, and a zero height falls back to 12.
         size = DecimalRounder.absInt(this.height);
      } else {
         size = 12.0F;
      }

      // Style flags are derived once from the record's attributes.
      if (this.styleFlags == 0) {
         if (this.fontWeight >= 700) {
            // Each attribute sets its own bit, so weight 700 with italic gives 1|2 = 3. The result
            // is stored, and later calls reuse it unless it is still 0.
            this.styleFlags |= 1;
         }

         if (this.italic) {
            this.styleFlags |= 2;
         }

         if (this.underline) {
            this.styleFlags |= 4;
         }

         if (this.strikeOut) {
            this.styleFlags |= 8;
         }
      }

      return registry.createFontNoSize(name, size, this.styleFlags, "Microsoft Sans Serif");
   }

   @Override
   public final int getTag() {
      return 6;
   }

   @Override
   public final int getValue() {
      return this.handle;
   }

   final int getCharsetId() {
      return this.charset;
   }
}
