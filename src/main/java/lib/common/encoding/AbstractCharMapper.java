/*
 * Base for mappers that turn a character code into a glyph key; the constructor casts the
 * encoding's loaded font to TrueTypeFont3, so other loaded-font types throw ClassCastException.
 */
package lib.common.encoding;

import font.opentype.table.TrueTypeFont3;
import font.opentype.table.ValueKey;

abstract class AbstractCharMapper {
   protected AbstractFontEncoding font;
   protected TrueTypeFont3 encoding;

   public AbstractCharMapper(AbstractFontEncoding fontEncoding) {
      this.font = fontEncoding;
      this.encoding = (TrueTypeFont3)fontEncoding.getPdfFont().getLoadedFont();
   }

   public abstract ValueKey mapCharCode(int code);
}
