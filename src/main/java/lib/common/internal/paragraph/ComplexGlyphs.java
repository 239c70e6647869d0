package lib.common.internal.paragraph;

import app.graphics.geometry.FontSpec;
import app.text.font.FontContext;

import java.awt.Font;
import java.awt.font.FontRenderContext;

/**
 * Measures text character by character, without shaping: each character takes the advance of the
 * base font, or of the fallback font when the base font cannot show it.
 */
final class ComplexGlyphs implements FontContext {
   private static final FontRenderContext DEFAULT_CONTEXT = new FontRenderContext(null, true, true);

   /**
    * advances[i] is the width of the first i characters.
    */
   private final float[] advances;

   ComplexGlyphs(final String plainText, final FontSpec baseFont, final FontSpec fallbackFont) {
      final Font base = baseFont.getAwtFont();
      final Font fallback = fallbackFont != null ? fallbackFont.getAwtFont() : null;
      this.advances = new float[plainText.length() + 1];
      for (int i = 0; i < plainText.length(); i++) {
         final Font font = fallback != null && !base.canDisplay(plainText.charAt(i)) ? fallback : base;
         this.advances[i + 1] = this.advances[i]
                 + (float) font.getStringBounds(plainText, i, i + 1, DEFAULT_CONTEXT).getWidth();
      }
   }

   @Override
   public float advanceOf(final int start, final int limit) {
      return this.advances[limit] - this.advances[start];
   }

   /**
    * The index of the first character from start that no longer fits in the width.
    */
   public int getIndexAt(final int start, final float width) {
      int index = start;
      while (index < this.advances.length - 1 && this.advances[index + 1] - this.advances[start] <= width) {
         index++;
      }
      return index;
   }
}
