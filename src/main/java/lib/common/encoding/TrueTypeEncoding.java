/*
 * Encoding whose glyph table starts as a numbered cached encoding, is optionally patched by a
 * differences array, and is then padded from encoding 0. lookupEntry decides how a code maps. A
 * loaded TrueTypeFont3 goes to one of three character mappers, chosen by its descriptor flags and
 * cmap contents. Type1, AFM and TrueType fonts return the glyph name from the table, and any other
 * font yields IntValue 0.
 */
package lib.common.encoding;

import app.collect.ObjectUtil;
import font.opentype.table.AfmMetricFont;
import font.opentype.table.GlyphName;
import font.opentype.table.IntValue;
import font.opentype.table.TrueTypeFont;
import font.opentype.table.TrueTypeFont3;
import font.opentype.table.ValueKey;
import lib.common.cidfont.Type1Font;
import lib.common.cidfont.Type1FontModel;
import font.encoding.glyphlist.CMapTable;
import font.encoding.glyphlist.EncodingWrapper;
import font.encoding.glyphlist.FontFactory;
import app.number.value.ListTag;
import app.bitstream.AsciiUtil;

public final class TrueTypeEncoding extends AbstractFontEncoding {
   public TrueTypeEncoding(Type1FontModel fontFile) {
      super(fontFile);
   }

   @Override
   public final void init() {
      // super.init runs first so the encoder is set up before the glyph table is built.
      super.init();
      String[] encodingName = new String[]{(String)null};
      ListTag[] differences = new ListTag[]{null};
      this.readEncoding(encodingName, differences);
      String encoding = encodingName[0];
      ListTag diffArray = differences[0];
      // Without an encoding name, table 2 is used and useBaseEncoding is switched off; otherwise
      // the name is parsed as the table number.
      int encodingId = 2;
      if(encoding != null) {
         encodingId = AsciiUtil.parseInt(encoding);
      } else {
         this.useBaseEncoding = false;
      }

      // A copy of the cached table is taken because the loop below adds mappings to the glyph
      // table.
      this.setGlyphTable(FontFactory.getCachedEncoding(encodingId).copy());
      if(diffArray != null) {
         this.setGlyphTable(new EncodingWrapper(this.getGlyphTable(), diffArray));
      }

      // fill codes missing from the current table with the ones from encoding 0
      CMapTable encoding1 = FontFactory.getCachedEncoding(0);

      // Covers codes 0 to 255. Codes already present, including entries from the differences
      // array, are kept.
      for(int coding = 0; coding < '\u0100'; ++coding) {
         if(!this.getGlyphTable().containsCode(coding) && encoding1.containsCode(coding)) {
            this.getGlyphTable().putMapping(coding, encoding1.getName(coding));
         }
      }

   }

   @Override
   public final ValueKey lookupEntry(int pos, boolean OPENTYPE) {
      if(this.getFontFile().getLoadedFont() instanceof TrueTypeFont3) {
         TrueTypeFont3 mapper = ObjectUtil.cast(this.getFontFile().getLoadedFont(), TrueTypeFont3.class);
         // A missing descriptor counts the same as flag bit value 4 being clear. In that case a
         // non-empty (3, 1) cmap subtable selects the Unicode mapper and an empty one the CID
         // lookup. With the bit set, the cmap fallback is used.
         if(this.getFontFile().getFontDescriptor2() == null || (this.getFontFile().getFontDescriptor2().getFlags() & 4) == 0) {
            if(mapper.getFontFile().getCmapTable().getMappings(3, 1).length != 0) {
               return new UniGlyphCharMapper(this).mapCharCode(pos);
            }
            return new CidGlyphLookup(this).mapCharCode(pos);
         }
         return new CmapFallbackEncoding(this).mapCharCode(pos);
      } else if(!(this.getFontFile().getLoadedFont() instanceof Type1Font) && !(this.getFontFile().getLoadedFont() instanceof AfmMetricFont) && !(this.getFontFile().getLoadedFont() instanceof TrueTypeFont)) {
         return new IntValue(0);
      } else {
         String glyphName = this.getGlyphTable().getName(pos);
         return new GlyphName(glyphName);
      }
   }
}
