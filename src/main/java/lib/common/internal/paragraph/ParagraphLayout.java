/*
 * Lays out a string into lines inside a box, all during construction: it reads font metrics, picks
 * a glyph source, builds a GlyphOutline that holds the shared layout state, and picks a line
 * breaker by whether tabs meet usable tab stops and whether wrapping is off. The loop calls the
 * breaker's step, which advances outline.count, and turns each consumed span into a TextRun or a
 * GroupItem of runs. outline.flags serves as the line count that the height, fit, spacing and
 * alignment methods read. Callers then pull runs in order with nextRun and query sizes, insets and
 * transforms, often through alias methods.
 */
package lib.common.internal.paragraph;

import app.text.wrap.BoundedLineBreaker;
import app.text.wrap.FallbackLineBreaker;
import app.text.wrap.SimpleLineBreaker;
import app.text.wrap.TabAwareLineBreaker;
import app.layout.flags.LayoutFlags;
import app.exceptions.ArgumentNullException;
import font.fallback.FontFallback;
import app.text.font.FontContext;
import app.graphics.geometry.FontSpec;
import app.graphics.geometry.GraphicsContext;
import app.graphics.geometry.StringFormat;
import text.glyph.TextLayoutGlyph;
import app.layout.items.GroupItem;
import app.layout.items.BaseItem;
import app.layout.items.TextRun;
import app.graphics.geom.AffineMatrix;
import app.imaging.units.Leading;
import app.arrays.dynamic.FloatMath;
import app.arrays.dynamic.UserDirs;
import pdf.file.PdfFile;

import java.awt.font.FontRenderContext;
import java.awt.font.TextMeasurer;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.List;

public final class ParagraphLayout {
   /**
    * Set from lineLimited; when true no TextMeasurer is created, so runs are built with a null
    * measurer.
    */
   private final boolean skipMeasuring;
   private final String plainText;
   private final FontRenderContext renderContext;
   private final StringFormat format;
   private final float maxWidth;
   private final float maxHeight;
   /**
    * True when no format was passed; layout then computes tab advances from the graphics and font
    * with scale 0 instead of reading the format's tab stops.
    */
   private final boolean useDefaultFormat;
   private FontSpec baseFont;
   private FontSpec fallbackFont;
   private TextMeasurer measurer;
   private Stepper stepper;
   // Falls back to "\n" when the configured separator is missing, empty or already ends with a newline.
   private static String lineSeparator = UserDirs.osName == null
           ? "\n"
           : (UserDirs.osName.length() == 0
           ? "\n"
           : (UserDirs.osName.charAt(UserDirs.osName.length() - 1) == '\n' ? "\n" : UserDirs.osName));
   /**
    * Quarter turn returned as the base transform for vertical text.
    */
   private static final AffineTransform ROTATE_90 = AffineTransform.getRotateInstance(Math.PI / 2);
   private float ascent;
   private float descent;
   /**
    * Mutable state shared with the line breaker: count is characters consumed, weight the start of
    * the line being built, flags the number of lines emitted.
    */
   private GlyphOutline outline;
   private float fullHeight;
   private float leading;
   private GraphicsContext graphics;
   /**
    * Filled by layout and read back in order by nextRun through readIndex.
    */
   private List<GlyphOutlineSource> runs = new ArrayList<GlyphOutlineSource>();
   private FontContext glyphs;
   private int readIndex = 0;

   /**
    * A null baseFont throws before any field is set; layout runs last because it reads every field
    * assigned here.
    */
   public ParagraphLayout(final GraphicsContext graphicsContext, final String plainText,
                          final FontSpec baseFont, final FontSpec fallbackFont,
                          final FontRenderContext renderContext, final StringFormat format, final float maxWidth,
                          final float maxHeight, final boolean lineLimited) {
      if (baseFont == null) {
         throw new ArgumentNullException("Value of 'font' cannot be null");
      } else {
         this.skipMeasuring = lineLimited;
         this.graphics = graphicsContext;
         // Null text becomes empty, so plainText is never null for the length checks in layout.
         this.plainText = plainText != null ? plainText.replaceAll("\uffff", "\ufffe") : "";
         this.baseFont = baseFont;
         this.fallbackFont = fallbackFont;
         this.renderContext = renderContext;
         this.useDefaultFormat = format == null;
         this.format = format == null ? new StringFormat() : format;
         this.maxWidth = maxWidth;
         this.maxHeight = maxHeight;
         this.layout();
      }
   }

   private FontSpec activeFont() {
      return this.fallbackFont != null ? this.fallbackFont : this.baseFont;
   }

   /**
    * One sixth of the weighted font size when the format is not the generic default, otherwise 0;
    * a weighted size of 12 gives an inset of 2.0.
    */
   private static float computeInset(final GraphicsContext graphicsContext, final StringFormat format,
                                     final FontSpec font) {
      return !format.isGenericDefault() ? FontFallback
              .weightedSize(font.getSize(), font.getUnit(), graphicsContext) * 0.16666667F : 0.0F;
   }

   /**
    * The factor drops from 0.03 to 0.003 once more than one line exists; for n = 100 on a single
    * line with a non-default format this gives 3.0.
    */
   private float spacingFor(final float n) {
      return this.spacingFactor(this.outline.flags > 1) * n;
   }

   private float spacingFactor(final boolean b) {
      return !this.format.isGenericDefault() ? (b ? 0.003F : 0.03F) : 0.0F;
   }

   /**
    * n is the line offset computed by layout, so every run of one line gets the same value.
    */
   private TextRun createRun(final GlyphOutline.Segment segment, final float n) {
      final String substring = this.plainText.substring(segment.start, segment.end);
      return new TextRun(this,
              new TextLayoutGlyph(this.glyphs, this.measurer, segment.start, segment.end), this.glyphs, segment.slope, n,
              segment.start, segment.end, substring);
   }

   private void layout() {
      final FontSpec activeFont = this.activeFont();
      final int style = activeFont.getStyle();
      this.ascent = FontFallback.getAscent(activeFont, style);
      this.descent = FontFallback.getDescent(activeFont, style);
      this.leading = FontFallback.getLeading(activeFont, style);
      this.fullHeight = FontFallback.getFullHeight(activeFont, style);
      // With empty text, measurer and glyphs stay null and the loop below never runs, since count
      // 0 is not below length 0.
      if (this.plainText.length() > 0) {
         // The fallback font is passed to the shaper only when its name differs from the base
         // font's.
         final FontSpec fallbackFont = this.hasDistinctFallback() ? this.fallbackFont : null;
         final TextRunMeasurer shaper = new TextRunMeasurer(this.plainText, this.baseFont, fallbackFont,
                 this.renderContext);
         if (!this.skipMeasuring) {
            this.measurer = shaper.createMeasurer();
         }
         // Use the shaped glyph source when a font lacks the requested style or the text needs shaping.
         if ((this.fallbackFont != null && this.fallbackFont.getFamily().getGlyph(this.fallbackFont.getStyle()) == null)
                 || this.baseFont.getFamily().getGlyph(this.baseFont.getStyle()) == null
                 || (!FontFallback.containsNoSpecial(this.baseFont, this.plainText)
                 && (this.plainText.length() > 1 || LayoutFlags.forceShaping
                 || LayoutFlags.shapeAllText))) {
            this.glyphs = new SimpleGlyphs(shaper.createMeasurerNoTracking());
         } else {
            // Otherwise glyph metrics come straight from the base and fallback fonts.
            this.glyphs = new ComplexGlyphs(this.plainText, this.baseFont, fallbackFont);
         }
      }
      final GlyphOutline outline = new GlyphOutline();
      outline.name = this.plainText;
      outline.style = this.baseFont;
      outline.header = this.format;
      // Vertical text swaps the extents so the breaker always sees width along the line direction.
      if (this.format.isDirectionVertical()) {
         outline.height = this.maxWidth;
         outline.width = this.maxHeight;
      } else {
         outline.width = this.maxWidth;
         outline.height = this.maxHeight;
      }
      if (this.useDefaultFormat) {
         outline.scale = 0.0F;
         outline.advances = Leading.computeAdvances(this.graphics, this.baseFont);
      } else {
         // One-element array used as an out-parameter: getTabStops writes the first tab offset
         // into it, which becomes outline.scale.
         final float[] array = {0.0F};
         outline.advances = this.format.getTabStops(array);
         outline.scale = array[0];
      }
      // Tab-aware breaking needs a tab in the text and some non-zero advance; advances of {0} or
      // an empty array give false.
      final boolean b = this.plainText.contains("\t")
              && (outline.advances.length > 1 || (outline.advances.length == 1 && outline.advances[0] != 0.0F));
      outline.hinted = b;
      outline.label = ParagraphLayout.lineSeparator;
      outline.weight = 0;
      outline.count = 0;
      this.outline = outline;
      final boolean noWrap = this.format.isNoWrap();
      // Tabs pick TabAwareLineBreaker or BoundedLineBreaker, no tabs pick SimpleLineBreaker or
      // FallbackLineBreaker, each split by the no-wrap flag.
      this.stepper = (b ? (noWrap ? new TabAwareLineBreaker(this, this.outline) : new BoundedLineBreaker(this, this.outline))
              : (noWrap ? new SimpleLineBreaker(this, this.outline) : new FallbackLineBreaker(this, this.outline)));
      BaseItem run = null;
      // Ends when all characters are consumed or the width went negative; fits and an empty step
      // end it too.
      while (this.outline != null && this.outline.count < this.outline.name.length()
              && !(this.outline.width < 0.0F)) {
         // fits(false) measures the lines already laid out, so a full box stops before another
         // step.
         if (!this.fits(false)) {
            break;
         }
         final GlyphOutline outline2 = this.outline;
         // Marks the start of the line so the step's progress can be measured from count.
         outline2.weight=outline2.count;
         this.stepper.step();
         // A step that consumes nothing, or yields no segments, ends layout through the null run
         // below.
         if (this.outline.count > this.outline.weight) {
            this.outline.text = this.outline.name.substring(this.outline.weight, this.outline.count);
            final GlyphOutline outline3=this.outline;
            // flags still holds the zero-based line index here; with fullHeight 14, the third line
            // gets 28.
            final float n = this.fullHeight * outline3.flags;
            if (!outline3.segments.isEmpty()) {
               // A single segment is polled off the queue; several are grouped and the queue
               // cleared so the next line starts empty.
               if (outline3.segments.size() == 1) {
                  run = this.createRun(outline3.segments.poll(), n);
               } else {
                  final GroupItem composite = new GroupItem(this, outline3.weight, outline3.count,
                          this.outline.text);
                  for (final GlyphOutline.Segment segment : outline3.segments) {
                     composite.addChild(this.createRun(segment, n), segment.slope);
                  }
                  outline3.segments.clear();
                  run = composite;
               }
               final GlyphOutline outline4=this.outline;
               // The line count grows only when the line produced runs.
               outline4.flags=outline4.flags + 1;
            } else {
               run = null;
            }
         } else {
            run = null;
         }
         if (run == null) {
            return;
         }
         this.runs.add(run);
      }
   }

   /**
    * One adjusted line height, plus a full height for each further line, plus one leading;
    * fullHeight 10, leading 2, three lines, non-italic, non-default format: 10.8 + 20 + 2 = 32.8.
    */
   private float computeLineHeight() {
      float flags = this.adjustHeight(this.fullHeight);
      if (this.outline.flags > 1) {
         flags += (this.outline.flags - 1) * this.fullHeight + this.leading;
      }
      return flags;
   }

   /**
    * Fonts are compared by name only.
    */
   private boolean hasDistinctFallback() {
      return this.fallbackFont != null && !this.baseFont.getName().equals(this.fallbackFont.getName());
   }

   public final float getMaxHeight() {
      return this.maxHeight;
   }

   public final float getInset(final float n) {
      return computeInset(this.graphics, this.format, this.baseFont);
   }

   /**
    * Delegates to glyphs, which stays null for empty text, so this needs a non-empty layout.
    */
   public final float advanceOf(final int n, final int n2) {
      return this.glyphs.advanceOf(n, n2);
   }

   public final int indexAt(final int n, final float n2) {
      return this.glyphs.getIndexAt(n, n2);
   }

   public final float getDescent() {
      return this.descent;
   }

   /**
    * Generic default format: zero or several lines give flags × fullHeight; one horizontal
    * left-to-right line with no distinct fallback drops the leading, so fullHeight 14 and leading
    * 2 give 12. Other formats use computeLineHeight.
    */
   public final float measureHeight() {
      float n;
      if (this.format.isGenericDefault()) {
         if (this.outline.flags != 1) {
            n = this.outline.flags * this.fullHeight;
         } else if (this.format.isDirectionVertical() || this.format.isDirectionRightToLeft()
                 || this.hasDistinctFallback()) {
            n = this.fullHeight;
         } else {
            n = this.fullHeight - this.leading;
         }
      } else {
         n = this.computeLineHeight();
      }
      return n;
   }

   /**
    * Widest run plus the padding for that width; with no runs the result is padding(0), two
    * insets.
    */
   public final float measureWidth() {
      float max = 0.0F;
      for (final GlyphOutlineSource glyphOutlineSource : this.runs) {
         final float advance = glyphOutlineSource.getAdvance();
         if (advance > max) {
            max = advance;
         }
      }
      return max + this.getPadding(max);
   }

   /**
    * Alignment 0 gives no transform, and neither does a block that does not fit a positive extent;
    * alignment 1 halves the offset, so extent 100 and height 40 translate by 30. An unbounded
    * extent counts as 0, making the offset negative.
    */
   public final AffineTransform getAlignmentTransform() {
      if (this.getFormat().getLineAlignment() == 0) {
         return null;
      }
      float availableExtent = this.getAvailableExtent();
      if (FloatMath.isPositiveInfinity(availableExtent)) {
         availableExtent = 0.0F;
      }
      float lineAlignment = availableExtent - this.computeLineHeight();
      if (availableExtent > 0.0F && lineAlignment <= 0.0F) {
         return null;
      }
      if (this.getFormat().getLineAlignment() == 1) {
         lineAlignment /= 2.0F;
      } else if (this.getFormat().isDirectionVertical() && this.getFormat().isDirectionRightToLeft()) {
         return null;
      }
      return this.getFormat().isDirectionVertical() ? AffineTransform.getTranslateInstance(lineAlignment, 0.0)
              : AffineTransform.getTranslateInstance(0.0, lineAlignment);
   }

   /**
    * The extent across lines: maxWidth for vertical text, maxHeight otherwise.
    */
   public final float getAvailableExtent() {
      final float n = this.format.isDirectionVertical() ? this.getMaxWidth() : this.getMaxHeight();
      return !this.format.isGenericDefault() ? n : n;
   }

   public final float getLeading() {
      return this.leading;
   }

   public final int getCount() {
      return this.outline.count;
   }

   public final float getInsetWithSpacing(final float n) {
      return computeInset(this.graphics, this.format, this.baseFont) + this.spacingFor(n);
   }

   public final float getAscent() {
      return this.ascent;
   }

   public final AffineTransform getBaseTransform() {
      return this.getFormat().isDirectionVertical() ? ParagraphLayout.ROTATE_90
              : AffineMatrix.IDENTITY.getTransform();
   }

   /**
    * outline.flags, the number of lines that produced runs.
    */
   public final int getLineCount() {
      return this.outline.flags;
   }

   public final float getMaxWidth() {
      return this.maxWidth;
   }

   /**
    * Reverses getPadding at the multi-line spacing factor: n = 100 with an inset of 2 gives 96 /
    * 1.003, about 95.71; a generic default format returns n unchanged.
    */
   public final float scaleToFit(final float n) {
      return (n - computeInset(this.graphics, this.format, this.baseFont) * 2.0F)
              / (1.0F + this.spacingFactor(true));
   }

   /**
    * Extents of 0 or less, or near 2^31, count as unbounded and always fit.
    */
   public final boolean fits(final boolean b) {
      final float availableExtent = this.getAvailableExtent();
      if (availableExtent <= 0.0F || availableExtent >= 2.14748365E9F) {
         return true;
      }
      // Line limit with no clip and no black-box fitting adds one line to the measure and allows
      // the height to equal the extent; b adds another line.
      boolean b2 = this.outline.header.isLineLimit() && this.outline.header.isNoClip()
              && this.outline.header.isNoFitBlackBox();
      final int n = (b2 ? 1 : 0) + (b ? 1 : 0);
      float measureHeight;
      // The line count is raised only while measuring and restored afterwards.
      try {
         final GlyphOutline outline = this.outline;
         outline.flags+=n;
         measureHeight = ((this.outline.flags == 0) ? 0.0F : this.measureHeight());
      } finally {
         final GlyphOutline outline2=this.outline;
         outline2.flags-=n;
      }
      return b2 ? (measureHeight <= availableExtent) : (measureHeight < availableExtent);
   }

   public final float getFullHeight() {
      return this.fullHeight;
   }

   /**
    * Two insets plus the spacing for the width n.
    */
   public final float getPadding(float n) {
      n = this.spacingFor(n);
      return computeInset(this.graphics, this.format, this.baseFont) * 2.0F + n;
   }

   public final StringFormat getFormat() {
      return this.format;
   }

   /**
    * Hands out runs in layout order and null after the last; the cursor is never reset.
    */
   public final GlyphOutlineSource nextRun() {
      if (this.readIndex < this.runs.size()) {
         return this.runs.get(this.readIndex++);
      }
      return null;
   }

   /**
    * Non-default formats scale by 1.11 for zero lines, for one vertical or right-to-left line, and
    * for fonts without leading, else by 1.08; a non-zero italic angle first subtracts the leading,
    * so n = 10 with leading 2 gives 8.88.
    */
   public final float adjustHeight(final float n) {
      if (this.getFormat().isGenericDefault()) {
         return n;
      }
      if (this.outline.flags == 0) {
         return n * 1.11F;
      }
      if (this.outline.flags == 1 && (this.getFormat().isDirectionVertical()
              || this.getFormat().isDirectionRightToLeft())) {
         return n * 1.11F;
      }
      if (((PdfFile) (Object) this.activeFont().getNativeFont().deriveFont(0)).getItalicAngle() != 0.0F) {
         return (n - this.leading) * 1.11F;
      }
      if (this.leading == 0.0F) {
         return n * 1.11F;
      }
      return n * 1.08F;
   }

   // The callers below reach the members above under the names they use.

   public final GlyphOutlineSource nextLine() {
      return this.nextRun();
   }

   public final GlyphOutlineSource nextGlyph() {
      return this.nextRun();
   }

   /**
    * Characters consumed by the breaker, below the text length when the box filled first.
    */
   public final int getCharactersFitted() {
      return this.getCount();
   }

   public final int getLinesFilled() {
      return this.getLineCount();
   }

   public final AffineTransform getLayoutTransform() {
      return this.getAlignmentTransform();
   }

   public final AffineTransform getTransform() {
      return this.getBaseTransform();
   }

   public final float getWidth() {
      return this.measureWidth();
   }

   public final float getHeight() {
      return this.measureHeight();
   }

   public final float fitWidth(final float n) {
      return this.scaleToFit(n);
   }

   public final float widthBetween(final int n, final int n2) {
      return this.advanceOf(n, n2);
   }

   public final int indexAtWidth(final int n, final float n2) {
      return this.indexAt(n, n2);
   }

   /**
    * Passing true asks whether one more line would still fit.
    */
   public final boolean checkFlag(final boolean b) {
      return this.fits(b);
   }

   public final StringFormat getStyle() {
      return this.getFormat();
   }
   // The paragraph items read the insets under these names: both ends use the one inset, and the
   // offsets along a run add the spacing for its advance.

   public final float getStartInset() {
      return this.getInset(0.0F);
   }

   public final float getEndInset() {
      return this.getInset(0.0F);
   }

   /**
    * All four of these return the one base inset.
    */
   public final float getSpan() {
      return this.getInset(0.0F);
   }

   public final float getEndOffset() {
      return this.getInset(0.0F);
   }

   /**
    * These three add the spacing for the advance n to the inset.
    */
   public final float getAdvanceSpan(final float n) {
      return this.getInsetWithSpacing(n);
   }

   public final float getAlignedOffset(final float n) {
      return this.getInsetWithSpacing(n);
   }

   public final float adjustInset(final float n) {
      return this.getInsetWithSpacing(n);
   }
}
