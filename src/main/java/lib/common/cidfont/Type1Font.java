package lib.common.cidfont;

import lib.common.encoding.AbstractFontEncoding;
import lib.common.encoding.GlyphCodeMapper;
import app.factory.PdfFactory;
import app.array.ArgumentOutOfRangeException;
import app.array.ArrayUtils2;
import app.collections.GrowableList;
import app.bitstream.AsciiUtil;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;
import app.number.value.PdfString;
import app.number.value.ReferenceHolder;
import app.array.StringUtil;

/**
 * Type 1 font object.
 * <p>
 * When the base font name is one of the standard font names, the font program is looked up
 * by its standard index; otherwise the widths are taken from the font dictionary.
 */
public class Type1Font extends AbstractType1Font
   {
   /**
    * Loaded lazily by getFontProgram and kept once set; stays null unless the font uses built-in
    * metrics.
    */
   private AfmFontParser fontProgram;
   private Object lock6 = new Object();
   private int objectIndex;
   /**
    * The base-14 font that measures for this one when it has neither Widths nor built-in metrics;
    * made once, on first use.
    */
   private Type1Font fallbackFont;

   public Type1Font(PdfEncryptable fontDict) {
      super(fontDict);
      PdfObject pdfObject = (PdfObject) getValue();
      if (!pdfObject.isDictionary()) {
         throw new ArgumentOutOfRangeException("Font object should be a dictionary.");
      }
      // The base font name is taken from the descriptor when it has one, otherwise from the
      // BaseFont entry; it stays empty when neither is present.
      PdfDictionary dict = pdfObject.asDictionary();
      String baseFontName = "";
      PdfNamed baseFontative;
      if (getFontDescriptor2() == null || getFontDescriptor2().getFontName() == null) {
         if (dict.containsKey("BaseFont")) {
            baseFontative = dict.getObject("BaseFont").toPdfName();
            baseFontName = baseFontative.getName();
         }
      }
      else {
         baseFontative = getFontDescriptor2().getFontName();
         baseFontName = baseFontative.getName();
      }
      if (AsciiUtil.isStandardFontName(baseFontName)) {
         setCidFont(true);
         // findStandardFontIndex returns the index through a one-element array, so the current
         // objectIndex is passed in and the result copied back.
         int[] indexHolder = new int[1];
         indexHolder[0] = objectIndex;
         AsciiUtil.findStandardFontIndex(baseFontName, indexHolder);
         objectIndex = indexHolder[0];
      }
      else {
         setCidFont(false);
      }
   }

   public Type1Font(ReferenceHolder doc, int objectIndex) {
      // Takes the next free object number from the document's object table, so each call allocates
      // a new indirect object.
      super(PdfFactory.createIndirectObject(doc, doc.getSourceRef().nextObjectNumber(), 0));
      PdfDictionary dict = PdfFactory.createDictionary(this);
      dict.putEntry("Type", PdfFactory.createPdfName("Font"));
      dict.putEntry("Subtype", PdfFactory.createPdfName("Type1"));
      dict.putEntry("BaseFont", PdfFactory.createPdfName(AsciiUtil.getStandardFontName(objectIndex)));
      dict.putEntry("Encoding", PdfFactory.createPdfName(AsciiUtil.getEncodingName(2)));
      setValue(dict);
      // The FontDescriptor is built from the same standard index as BaseFont, which keeps the two
      // entries consistent.
      FontContext fcobject = PdfFactory.createFilterObject(this, objectIndex);
      getFontDict().putIndirectEntry("FontDescriptor", fcobject);
      setCidFont(true);
      setHasFontFile(false);
      this.objectIndex = objectIndex;
   }

   // Sums the glyph widths of the characters startIndex..lastIndex, optionally filling per-glyph bounds.
   private double computeWidth(PdfString text, int startIndex, int lastIndex, double fontSizeScale, RectangleD[] bounds) {
      if (text.getEncoding() == null) {
         text.setEncoding(getEncoding());
      }
      GrowableList widths = getWidths();
      double widthPointsSum = 0.0;
      int i;
      if (widths != null) {
         int firstChar = getFirstChar();
         widthPointsSum = 0.0;
         for (i = startIndex; i <= lastIndex; ++i) {
            double widthPoints;
            PdfObject wd;
            // A code is looked up only when it is not '\0', not below FirstChar, and inside the
            // Widths array. For example, FirstChar 32 and code 65 read Widths[33].
            if (text.getStringValue().charAt(i) != '\0' && text.getStringValue().charAt(i) >= firstChar && widths.size() > text.getStringValue().charAt(i) - firstChar) {
               wd = (PdfObject) widths.get(text.getStringValue().charAt(i) - firstChar);
               widthPoints = wd.asNumber().doubleValue();
            }
            else if (getFontDescriptor2() != null && getFontDescriptor2().getMissingWidth() != null && !getFontDescriptor2().getMissingWidth().isEmpty()) {
               wd = getFontDescriptor2().getMissingWidth();
               widthPoints = wd.asNumber().doubleValue();
            }
            else {
               widthPoints = 0.0;
            }
            // Widths are in thousandths of the font size: a width of 500 at size 12 gives 500 * 12
            // / 1000 = 6.
            double charWidth = widthPoints * fontSizeScale / 1000.0;
            widthPointsSum += charWidth;
            if (bounds != null) {
               bounds[i - startIndex] = new RectangleD(charWidth, fontSizeScale);
            }
         }
      }
      else if (getFontProgram() != null) {
         return getFontProgram().computeWidth(text.getStringValue(), startIndex, lastIndex, fontSizeScale, ((AbstractFontEncoding) text.getEncoding()).getGlyphTable(), bounds);
      }
      else if (getFallbackFont() != null) {
         for (i = startIndex; i <= lastIndex; ++i) {
            double charWidth = getFallbackFont().getStringWidth(StringUtil.repeat(text.getStringValue().charAt(i), 1), fontSizeScale);
            widthPointsSum += charWidth;
            if (bounds != null) {
               bounds[i - startIndex] = new RectangleD(charWidth, fontSizeScale);
            }
         }
      }
      return widthPointsSum;
   }

   @Override
   public final double measure(PdfString text, double fontSizeScale) {
      // Empty text passes lastIndex -1, so the width is 0.
      return computeWidth(text, 0, text.getText().length() - 1, fontSizeScale, null);
   }

   @Override
   public final double scaleWidth(double fontSize) {
      double points = super.scaleWidth(fontSize);
      // Falls back to the font program's ascender only when the base class gives 0. For example,
      // an ascender of 700 at size 10 gives 7.0.
      if (points == 0.0) {
         AfmFontParser fontFace;
         if (getFontProgram() != null) {
            fontFace = getFontProgram();
            points = fontFace.getAscender() / 1000.0 * fontSize;
         }
         else if (getFallbackFont() instanceof Type1Font) {
            Type1Font EmbeddedType1Font = getFallbackFont();
            if (EmbeddedType1Font.getFontProgram() != null) {
               fontFace = EmbeddedType1Font.getFontProgram();
               points = fontFace.getAscender() / 1000.0 * fontSize;
            }
         }
      }
      return points;
   }

   @Override
   public final double scaleHeight(double fontSize) {
      double points = super.scaleHeight(fontSize);
      // Same fallback as scaleWidth, using the descender instead of the ascender.
      if (points == 0.0) {
         AfmFontParser fontFace;
         if (getFontProgram() != null) {
            fontFace = getFontProgram();
            points = fontFace.getDescender() / 1000.0 * fontSize;
         }
         else if (getFallbackFont() instanceof Type1Font) {
            Type1Font EmbeddedType1Font2 = getFallbackFont();
            if (EmbeddedType1Font2.getFontProgram() != null) {
               fontFace = EmbeddedType1Font2.getFontProgram();
               points = fontFace.getDescender() / 1000.0 * fontSize;
            }
         }
      }
      return points;
   }

   public final AfmFontParser getFontProgram() {
      if (fontProgram == null) {
         if (isCidFont()) {
            // Only the assignment is locked. Two threads can both see null and both fetch the
            // cached program before one of them stores it.
            synchronized (lock6) {
               fontProgram = PdfFactory.getCachedCodeObject(objectIndex);
            }
         }
      }
      return fontProgram;
   }

   @Override
   public final double getDoubleProperty(String text, double fontSizeScale) {
      GlyphCodeMapper encoding = (getEncoding2() != null ? getEncoding() : null);
      PdfString s = PdfFactory.createStringObject(text, this, false);
      s.setEncoding(encoding);
      return computeWidth(s, 0, text.length() - 1, fontSizeScale, null);
   }

   @Override
   public void writeFontFile(PdfEncryptable fileContext) {
      PdfEncryptable indo;
      if (getFontDescriptor2() != null) {
         PdfDictionary ref = getFontDescriptor2().asDictionary();
         if (ref.containsKey("FontFile")) {
            indo = ref.getObject("FontFile").getIndirectObject();
            if (indo != null) {
               // The old FontFile object is removed from the owner document before the entry is
               // repointed, so it does not stay in the file. Nothing is written when there is no
               // descriptor.
               getSourceRef().addEntry(indo);
            }
            ref.putIndirectEntry("FontFile", fileContext);
         }
         else {
            ref.putEntry("FontFile", fileContext);
         }
      }
   }

   @Override
   public final double measureRange(PdfString str, int begin, int end, double fontSizeScale, RectangleD[][] bounds) {
      // Replaces bounds[0] with a new array of end - begin + 1 rectangles, one for each glyph.
      bounds[0] = ArrayUtils2.createArray(RectangleD.class, end - begin + 1);
      return computeWidth(str, begin, end, fontSizeScale, bounds[0]);
   }

   /**
    * A base-14 font standing in for this one: Courier for fixed-pitch, Times for serif, else
    * Helvetica, in the bold and italic style the descriptor flags or the name tell.
    */
   public final Type1Font getFallbackFont() {
      if (fallbackFont == null) {
         int flags = getFontDescriptor2() != null ? getFontDescriptor2().getFlags() : 0;
         String name = getBaseName() != null ? getBaseName() : "";
         int family = (flags & 1) != 0 ? 2 : (flags & 2) != 0 ? 0 : 1;
         boolean bold = (flags & (1 << 18)) != 0 || name.indexOf("Bold") >= 0;
         boolean italic = (flags & (1 << 6)) != 0 || name.indexOf("Italic") >= 0 || name.indexOf("Oblique") >= 0;
         int style = bold && italic ? 11 : italic ? 8 : bold ? 4 : 0;
         fallbackFont = new Type1Font(this, family + style);
      }
      return fallbackFont;
   }

   /**
    * The width of the text at the font size, as getDoubleProperty measures it.
    */
   public final double getStringWidth(String text, double fontSizeScale) {
      return getDoubleProperty(text, fontSizeScale);
   }
   }
