/*
 * Turns a character code into a glyph index through its glyph name. The name is converted to a
 * code with a cached encoding and looked up in the first cmap mapping; if that gives no code or
 * glyph 0, the post table is searched by name.
 */
package lib.common.encoding;

import font.opentype.table.ValueKey;
import font.opentype.table.GlyphInfo;
import font.opentype.table.IntValue;
import font.encoding.glyphlist.FontFactory;

final class CidGlyphLookup extends AbstractCharMapper {

   public CidGlyphLookup(AbstractFontEncoding fontEncoding) {
      super(fontEncoding);
   }

   @Override
   public final ValueKey mapCharCode(int charCode) {
      int useNameTable = 1;
      int glyphIndex = 0;
      String glyphName = this.font.getGlyphTable().getName(charCode);
      int nameCode = FontFactory.getCachedEncoding(5).getCodeByName(glyphName);
      if(nameCode != 0) {
         GlyphInfo[] infos = this.encoding.getFontFile().getCmapTable().getMappings(1, 0);
         if(infos.length > 0) {
            glyphIndex = infos[0].getGlyphIndex((char)nameCode);
            // A glyph index of 0 counts as not found, so the post-table search still runs.
            useNameTable = glyphIndex == 0 ? 1 : 0;
         }
      }

      if(useNameTable != 0 && this.encoding.getFontFile().getPostTable() != null) {
         glyphIndex = this.encoding.getFontFile().getPostTable().findGlyph(glyphName);
      }

      return new IntValue(glyphIndex);
   }
}
