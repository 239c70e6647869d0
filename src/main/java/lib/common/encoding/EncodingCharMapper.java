/*
 * Resolves a CID-font character code to a glyph key by sending it through the font's CMap to
 * Unicode text, parsing that text back into a number, and optionally remapping it through the
 * encoder's CMap. Embedded fonts then look up a glyph id, and others look up a glyph by character.
 * The enable and disable calls switch the id lookup, and substitution is off until
 * enableSubstitution is called.
 */
package lib.common.encoding;

import lib.common.cidfont.Type0Font;
import font.opentype.table.IntValue;
import font.opentype.table.ValueKey;
import app.array.CodePointHelper;
import font.encoding.glyphlist.CMapLoader;

public class EncodingCharMapper extends CidFontDecoder {
   private boolean substitutionEnabled = false;

   public EncodingCharMapper(Type0Font font) {
      super(font);
   }

   public final void disableSubstitution() {
      this.substitutionEnabled = false;
   }

   public final void enableSubstitution() {
      this.substitutionEnabled = true;
   }

   @Override
   public final ValueKey lookupEntry(int code, boolean useGlyphName) {
      char ch = (char)code;
      // With no CMap there is nothing to translate, so the raw code itself becomes the glyph key.
      if (this.getCMap() == null) {
         return new IntValue(code);
      } else {
         String unicode = this.getCMap().toUnicode(code);
         ValueKey result;
         // An empty Unicode string means the CMap has no entry, which ends in a null result.
         if (!unicode.equals("")) {
            int cid = CodePointHelper.indexOfCodePoint(unicode, 515);
            CMapLoader loader = this.encoder;
            // The encoder only changes ch, the character for non-embedded lookup; cid is left as
            // parsed, and ch stays the raw code if the encoder's mapping is empty.
            if (loader != null) {
               String mapped = loader.getCMap().toUnicode(cid);
               if (!mapped.equals("")) {
                  ch = (char)CodePointHelper.indexOfCodePoint(mapped, 515);
               }
            }

            if (this.getPdfFont().isFontFileEmbedded()) {
               // The id comes from the descriptor's CID-to-GID lookup on the low 16 bits of cid,
               // unless substitution is on or there is no descriptor, in which case cid is used
               // directly.
               int glyphId = !this.substitutionEnabled && this.getFont().getDescendantFont().getFontDescriptor() != null
                     ? this.getFont().getDescendantFont().getFontDescriptor().getGid(cid & 0xffff) : cid;
               result = new IntValue(glyphId);
            } else {
               result = this.getPdfFont().getLoadedFont().getEncoding().getGlyphForChar(ch);
            }

            // A failed lookup falls back to glyph 0 rather than null, which is kept only for codes
            // with no CMap entry.
            if (result == null) {
               result = new IntValue(0);
            }
         } else {
            result = null;
         }

         return result;
      }
   }
}
