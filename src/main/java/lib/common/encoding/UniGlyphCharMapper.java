/*
 * Maps a code to a glyph id through the glyph table's name, trying the font's (3, 1) cmap subtable
 * and then the post table by name. A name the option check accepts as starting with "uni" is
 * finally parsed into a character and looked up in the cmap again.
 */
package lib.common.encoding;

import font.opentype.table.IntValue;
import font.opentype.table.ValueKey;
import app.array.CodePointHelper;
import app.array.StringUtil;
import app.i18n.dates.LocaleConfig;
import font.encoding.glyphlist.GlyphNameUtil;

final class UniGlyphCharMapper extends AbstractCharMapper {
   public UniGlyphCharMapper(AbstractFontEncoding fontEncoding) {
      super(fontEncoding);
   }

   @Override
   public final ValueKey mapCharCode(int code) {
      String glyphName = this.font.getGlyphTable().getName(code);
      char ch = GlyphNameUtil.nameToChar(glyphName);
      int glyphId;
      if (ch != 0) {
         // Only the first subtable that getMappings returns for platform 3, encoding 1 is
         // consulted.
         glyphId = this.encoding.getFontFile().getCmapTable().getMappings(3, 1)[0].getGlyphIndex(ch);
      } else {
         glyphId = 0;
      }

      // Glyph id 0 means nothing was found, so the post table lookup by name runs only then.
      if (glyphId == 0 && this.encoding.getFontFile().getPostTable() != null) {
         glyphId = this.encoding.getFontFile().getPostTable().lookupName(glyphName);
      }

      // This branch runs after the earlier lookups and replaces their id whenever parsing
      // succeeds, even if they had found a glyph.
      if (LocaleConfig.getInstance().getOptions().indexOf(StringUtil.normalizeName(glyphName), "uni", 1073741824L) == 0) {
         try {
            char uniChar = (char)CodePointHelper.indexOfCodePoint(StringUtil.substring(glyphName, 3, glyphName.length() - 3), 515);
            glyphId = this.encoding.getFontFile().getCmapTable().getMappings(3, 1)[0].getGlyphIndex(uniChar);
         } catch (Exception e) {
            // malformed "uni" name: keep the glyph id found so far
         }
      }

      // Id 0 is returned when no lookup finds the glyph.
      return new IntValue(glyphId);
   }
}
