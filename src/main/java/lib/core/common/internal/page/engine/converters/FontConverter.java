package lib.core.common.internal.page.engine.converters;

import app.font.cache.FontCache;
import app.font.format.FontFinder;
import app.graphics.geometry.FontSpec;
import app.graphics.text.TextFont;

/**
 * Turns the font of a text node into a drawing font.
 */
public final class FontConverter {

   /**
    * The family is looked up by the name the node's font file gives; FontFinder falls back to a
    * similar installed family when that name is not installed.
    */
   public static FontSpec toFont(TextFont font, FontCache cache) {
      return FontFinder.createFont(font.getFont().getFamilyName(), font.getSize(), font.getStyle());
   }
}
