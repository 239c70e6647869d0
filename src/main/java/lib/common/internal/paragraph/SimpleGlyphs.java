package lib.common.internal.paragraph;

import app.text.font.FontContext;

import java.awt.font.TextMeasurer;

/**
 * Measures shaped text: advances and line breaks come from the measurer, so ligatures, kerning
 * and font runs count as AWT lays them out.
 */
final class SimpleGlyphs implements FontContext {
   private final TextMeasurer measurer;

   SimpleGlyphs(final TextMeasurer measurer) {
      this.measurer = measurer;
   }

   @Override
   public float advanceOf(final int start, final int limit) {
      return start >= limit ? 0.0F : this.measurer.getAdvanceBetween(start, limit);
   }

   /**
    * The index of the first character from start that no longer fits in the width.
    */
   public int getIndexAt(final int start, final float width) {
      return this.measurer.getLineBreakIndex(start, width);
   }
}
