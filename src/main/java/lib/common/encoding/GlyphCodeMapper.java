package lib.common.encoding;

import app.number.value.PdfString;
import font.encoding.glyphlist.CMapTextDecoder;
import font.opentype.table.ValueKey;

/**
 * Contract for turning a PDF string into an array of code keys.
 */
public interface GlyphCodeMapper extends CMapTextDecoder {
   void init();

   ValueKey[] getCodes(PdfString string);

   /**
    * The codes of the text's characters in this encoding, as a string of chars.
    */
   String encode(String text);
}
