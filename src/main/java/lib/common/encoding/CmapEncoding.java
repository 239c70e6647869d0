/*
 * Maps a character code to a glyph key through the CMap's Unicode string for that code. An empty
 * string gives null. Otherwise the string becomes a numeric value, which is used directly, or, for
 * a TrueType font passing FontUtil.hasFlag, looked up as a char in the font's encoding. A missing
 * glyph from that lookup is replaced by key 0.
 */
package lib.common.encoding;

import app.array.CodePointHelper;
import font.opentype.table.FontUtil;
import font.opentype.table.IntValue;
import font.opentype.table.TrueTypeFont;
import font.opentype.table.ValueKey;
import lib.common.cidfont.Type0Font;

public final class CmapEncoding extends CidFontDecoder {
   public CmapEncoding(Type0Font font) {
      super(font);
   }

   @Override
   public final ValueKey lookupEntry(int code, boolean flag) {
      String glyphName = this.getCMap().toUnicode(code);
      ValueKey entry;
      if (!glyphName.equals("")) {
         int value = CodePointHelper.indexOfCodePoint(glyphName, 515);
         if (this.getFontFile().getLoadedFont() instanceof TrueTypeFont) {
            if (FontUtil.hasFlag((TrueTypeFont)this.getFontFile().getLoadedFont())) {
               entry = this.getFontFile().getLoadedFont().getEncoding().getGlyph((char)value);
            } else {
               entry = new IntValue(value);
            }
         } else {
            entry = new IntValue(value);
         }

         if (entry == null) {
            entry = new IntValue(0);
         }
      } else {
         entry = null;
      }

      return entry;
   }
}
