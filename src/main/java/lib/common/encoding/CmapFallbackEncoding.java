/*
 * Resolves a character code to a glyph index from the font file's cmap mappings. It prefers the
 * (3, 0) table and uses (1, 0) only when no (3, 0) table exists; a code that no table resolves
 * yields glyph 0.
 */
package lib.common.encoding;

import font.opentype.table.GlyphInfo;
import font.opentype.table.IntValue;
import font.opentype.table.ValueKey;

final class CmapFallbackEncoding extends AbstractCharMapper {
   public CmapFallbackEncoding(AbstractFontEncoding encoding) {
      super(encoding);
   }

   @Override
   public final ValueKey mapCharCode(int code) {
      GlyphInfo[] mappings = this.encoding.getFontFile().getCmapTable().getMappings(3, 0);
      int glyph = 0;
      if (mappings.length != 0) {
         glyph = mappings[0].getGlyphIndex((char)code);
         if (glyph == 0) {
            // Retry with the code shifted into the 0xF000 range
            code += '\uf000';
            glyph = mappings[0].getGlyphIndex((char)code);
         }
      } else {
         GlyphInfo[] fallbackMappings = this.encoding.getFontFile().getCmapTable().getMappings(1, 0);
         if (fallbackMappings.length != 0) {
            glyph = fallbackMappings[0].getGlyphIndex((char)code);
         }
      }

      return new IntValue(glyph);
   }
}
