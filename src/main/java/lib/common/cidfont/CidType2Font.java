/*
 * Builds and reads a PDF CID font dictionary, and measures encoded strings by looking up per-CID
 * widths. The constructor fills the dictionary from a TrueTypeFont3 program: Type, Subtype,
 * CIDSystemInfo, BaseFont and FontDescriptor. measure, measureRange and getDoubleProperty all lead
 * into computeGlyphWidths. It reads widths from a W-backed table, then from the loaded font's
 * glyph metrics, then from DW, and uses W2/DW2 for vertical code spaces. Width tables, CIDToGIDMap
 * and CIDSystemInfo are cached in fields after first use. Widths learned while measuring are
 * written back to W through getWidthArray. encoding2 must be set through setObjectHolder before
 * strings without a CID decoder are measured or text is encoded.
 */
package lib.common.cidfont;

import app.number.value.ListTag;
import app.number.value.PdfContextHolder;
import app.number.value.PdfDictionary;
import app.number.value.PdfEncryptable;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.PdfString;
import app.number.value.ReferenceHolder;
import lib.common.encoding.CidFontDecoder;
import app.factory.PdfFactory;
import font.opentype.table.FontTableView;
import font.opentype.table.IntValue;
import font.opentype.table.TrueTypeFont;
import font.opentype.table.TrueTypeFont3;
import app.array.ArrayUtils2;
import app.array.CodePointHelper;
import app.array.NullArgumentException;
import app.collect.ObjectUtil;

public class CidType2Font extends PdfFont implements CidFontDictionary {
   /**
    * Cached CIDToGIDMap table, loaded lazily by getFontDescriptor or replaced by
    * setFontDescriptor.
    */
   private ShortLookupTable cidToGidMap;
   /**
    * Vertical metrics backed by W2, or an empty table when W2 is absent; built once by
    * getVerticalWidths.
    */
   private WidthTable verticalWidths;
   /**
    * Horizontal widths backed by W; entries added during measurement reach the dictionary only
    * through getWidthArray.
    */
   private CidWidthTable widths;
   /**
    * Set only through setObjectHolder; it supplies the fallback string encoding and must be a
    * Type0Font for encodeText.
    */
   private PdfObjectHolder encoding2;
   private ModelNode cidSystemInfo;

   /**
    * Wraps an existing object without adding any dictionary entries.
    */
   public CidType2Font(PdfEncryptable source) {
      super(source);
   }

   /**
    * Creates a CID font dictionary for the given font program.
    *
    * @param pageContext the page context
    * @param fontView    the font program the dictionary is built from
    */
   public CidType2Font(ReferenceHolder pageContext, FontTableView fontView) {
      // The new indirect object reuses the page context's source object number with generation 0.
      super(PdfFactory.createIndirectObject(pageContext, pageContext.getSourceRef().getObjectNumber(), 0));
      boolean isTrueTypeFont = fontView instanceof TrueTypeFont3;

      if (!isTrueTypeFont) {
         // Any font view that is not a TrueTypeFont3 is rejected before anything is written.
         throw new UnsupportedOperationException();
      } else {
         // Create the font descriptor.
         TrueTypeFont3 trueTypeFont = (TrueTypeFont3)fontView;
         FontContext fontDescriptor = PdfFactory.createFontDescriptor(trueTypeFont, this);

         // Create the font dict.
         setValue(PdfFactory.createDictionary(pageContext));
         getFontDict().putEntry("Type", PdfFactory.createPdfName("Font"));
         // A TrueTypeFont view, or one carrying OpenType data, is labelled CIDFontType0; any other
         // view gets CIDFontType2.
         if (fontView instanceof TrueTypeFont || isTrueTypeFont && trueTypeFont.getOpenTypeData() != null) {
            this.getFontDict().putEntry("Subtype", PdfFactory.createPdfName("CIDFontType0"));
         } else {
            this.getFontDict().putEntry("Subtype", PdfFactory.createPdfName("CIDFontType2"));
         }

         // Create the CIDSystemInfo dict.
         ModelNode cidSystemInfo = PdfFactory.createFontDictionary(this);
         if (cidSystemInfo == null) {
            // A missing CIDSystemInfo aborts construction after Type and Subtype have already been
            // written.
            throw new NullArgumentException();
         } else {
            this.getFontDict().putEntry("CIDSystemInfo", cidSystemInfo);
            this.cidSystemInfo = cidSystemInfo;

            // Add properties from the font descriptor to this font.
            this.getFontDict().putEntry("BaseFont", fontDescriptor.getFontName());
            this.getFontDict().putEntry("FontDescriptor", fontDescriptor);
            this.fontDescriptor = fontDescriptor;

            this.setCidFont(false);
            this.setHasFontFile(false);

            // A default CIDToGIDMap is created only for CIDFontType2 when no map entry exists and
            // none is cached. The subtype is read back from the entry written just above.
            if (this.getFontDescriptor() == null && "CIDFontType2".equals(this.getSubtype().getName())) {
               this.setFontDescriptor(new ShortLookupTable(this));
            }

            // The loaded font is what the measurement fallbacks, scaleWidth, scaleHeight and
            // writeFontFile consult later.
            this.setLoadedFont(fontView);
         }
      }
   }

   /**
    * Returns null when W2 is absent, which getVerticalWidths uses to choose an empty table.
    */
   private ListTag getW2Array() {
      return this.getFontDict().containsKey("W2") ? this.getFontDict().getObject("W2").toArray() : null;
   }

   /**
    * Reading DW adds a default of 1000 when it is missing, so calling this changes the dictionary.
    */
   private PdfNumber getDefaultWidth() {
      if (!this.getFontDict().containsKey("DW")) {
         this.getFontDict().putEntry("DW", PdfFactory.createNumber(1000));
      }

      return this.getFontDict().getObject("DW").asNumber();
   }

   /**
    * Integer.MIN_VALUE and Integer.MAX_VALUE as start and end mean the whole string. Results come
    * back in one-element arrays.
    */
   private void collectGlyphWidths(PdfString string, int startIndex, int endIndex, double fontSize, boolean includeLineMetrics, double[] advance, double[] yAdvance, RectangleD[][] metrics, boolean[] hasVerticalWidths) {
      metrics[0] = null;
      // The string's own encoding is kept only if it is a CidFontDecoder; otherwise encoding2
      // supplies one, so encoding2 must be non-null here.
      if (string.getEncoding() == null || !(string.getEncoding() instanceof CidFontDecoder)) {
         string.setEncoding(this.encoding2.getEncoding());
      }

      if (includeLineMetrics) {
         if (startIndex == Integer.MIN_VALUE && endIndex == Integer.MAX_VALUE) {
            // Whole-string bounds get one slot per code. For example, 6 characters with code
            // length 2 give 3 slots.
            metrics[0] = ArrayUtils2.createArray(RectangleD.class, string.getStringValue().length() / ((CidFontDecoder)string.getEncoding()).getCMap().getCodeLength());
         } else {
            // For an explicit range the slot count is inclusive, so 2..4 gives 3 slots.
            metrics[0] = ArrayUtils2.createArray(RectangleD.class, endIndex - startIndex + 1);
         }
      }

      // The sentinels are turned into real code indices here. A missing end becomes the string
      // length divided by length2(), minus one.
      this.computeGlyphWidths(string, startIndex != Integer.MIN_VALUE ? startIndex : 0, endIndex != Integer.MAX_VALUE ? endIndex : string.getStringValue().length() / string.length2() - 1, fontSize, advance, yAdvance, metrics[0], hasVerticalWidths);
   }

   /**
    * Indices count codes, not characters. Without a CID decoder the outputs stay at advance 0,
    * yAdvance fontSize and flag true.
    */
   private void computeGlyphWidths(PdfString string, int startIndex, int endIndex, double fontSize, double[] advance, double[] yAdvance, RectangleD[] bounds, boolean[] hasVerticalWidths) {
      advance[0] = 0.0D;
      yAdvance[0] = fontSize;
      hasVerticalWidths[0] = true;
      FontTableView fontTableView = this.getLoadedFont();
      CidFontDecoder cidEncoding = ObjectUtil.cast(string.getEncoding(), CidFontDecoder.class);
      if (cidEncoding != null) {
         int codeLength = cidEncoding.getCMap().getCodeLength();
         // The flag holds isHorizontal(). When it is true, the horizontal branch below runs.
         hasVerticalWidths[0] = cidEncoding.getCMap().getCodeSpace().isHorizontal();
         // Code indices become character offsets. With code length 2 and codes 1..3, offsets 2, 4
         // and 6 are read.
         int startIndex2 = startIndex * codeLength;
         int endIndex2 = endIndex * codeLength;
         boolean shouldFixCidWidth = false;
         double xAdvance = 0.0D;
         double yAdvance2 = 0.0D;

         for(int i = startIndex2; i <= endIndex2; i += codeLength) {
            int cid = 0;

            // Assemble the character code from its bytes, high byte first.
            for(int j = codeLength - 1; j >= 0; --j) {
               int index = j + i;
               if (index < string.getStringValue().length()) {
                  cid |= string.getStringValue().charAt(index) << 8 * (codeLength - j - 1);
               }
            }

            String character = cidEncoding.getCMap().getCodeSpace().decodeCode(cid);
            // An empty decoding leaves the raw code as the CID. Otherwise the CID becomes
            // indexOfCodePoint's result, cut to 16 bits by the char cast.
            if (!character.equals("")) {
               cid = (char)CodePointHelper.indexOfCodePoint(character, 515);
            }

            double glyphWidth;
            if (hasVerticalWidths[0]) {
               if (this.getWidthTable().containsCid(cid)) {
                  glyphWidth = this.getWidthTable().getWidth(cid);
               } else if (fontTableView instanceof TrueTypeFont3 && ((TrueTypeFont3)fontTableView).getFontFile().getGlyfTable() != null) {
                  PdfString bold = string;
                  // The glyph is found from the text character at the code index, not from the
                  // CID.
                  int j = i / codeLength;
                  IntValue cmd = ObjectUtil.cast(fontTableView.getEncoding().getGlyphId(bold.getText().charAt(j)), IntValue.class);
                  if (cmd != null) {
                     glyphWidth = 0.0D;
                     try {
                        // Scales font units to 1/1000 em, treating unitsPerEm as unsigned. A glyph
                        // measuring 1024 with unitsPerEm 2048 gives 500. The result is cached in
                        // the width table and flagged for write-back.
                        glyphWidth = fontTableView.getMetrics().measure(cmd) / (fontTableView.getMetrics().getUnitsPerEm() & 4294967295L) * 1000.0D;
                        this.getWidthTable().setWidth(cid, glyphWidth);
                        shouldFixCidWidth = true;
                     } catch (Exception e) {
                        // Any failure while measuring falls back to DW, or to 0 if DW is empty.
                        if (this.getDefaultWidth() != null && !this.getDefaultWidth().isEmpty()) {
                           glyphWidth = this.getDefaultWidth().getDoubleValue();
                        }
                     }
                  } else {
                     glyphWidth = 0.0D;
                     if (this.getDefaultWidth() != null && !this.getDefaultWidth().isEmpty()) {
                        glyphWidth = this.getDefaultWidth().getDoubleValue();
                     }
                  }
               } else {
                  glyphWidth = 0.0D;
                  if (this.getDefaultWidth() != null && !this.getDefaultWidth().isEmpty()) {
                     glyphWidth = this.getDefaultWidth().getDoubleValue();
                  }
               }

               double adv;
               // Widths are in 1/1000 em, so a width of 500 at size 12 advances by 6.0.
               xAdvance += (adv = glyphWidth * fontSize / 1000.0D);
               if (bounds != null) {
                  // Slots are indexed relative to the range start, so the first measured code
                  // always fills slot 0.
                  bounds[(i - startIndex2) / codeLength] = new RectangleD(adv, fontSize);
               }
            } else {
               double adv;
               double orgY;
               if (this.getVerticalWidths().containsCid(cid)) {
                  // The W2 entry is copied before it is read, so the table's stored vector is
                  // never touched.
                  Vector3 position = this.getVerticalWidths().getEntry(cid).copy();
                  adv = 0.0D;
                  if (this.getWidthTable().containsCid(cid)) {
                     glyphWidth = this.getWidthTable().getWidth(cid);
                     adv = glyphWidth * fontSize / 1000.0D;
                  } else if (this.getDefaultWidth() != null && !this.getDefaultWidth().isEmpty()) {
                     glyphWidth = this.getDefaultWidth().getDoubleValue();
                     adv = glyphWidth * fontSize / 1000.0D;
                  }

                  // xComponent is the vertical displacement added to the running vertical advance.
                  // yComponent and zComponent go into the bounds only.
                  orgY = position.xComponent * fontSize / 1000.0D;
                  double orgX = position.yComponent * fontSize / 1000.0D;
                  double w1 = position.zComponent * fontSize / 1000.0D;
                  yAdvance2 += orgY;
                  if (bounds != null) {
                     bounds[(i - startIndex2) / codeLength] = new RectangleD(adv, orgY, orgX, w1);
                  }
               } else {
                  adv = 0.0D;
                  if (this.getWidthTable().containsCid(cid)) {
                     glyphWidth = this.getWidthTable().getWidth(cid);
                     adv = glyphWidth * fontSize / 1000.0D;
                  } else if (this.getDefaultWidth() != null && !this.getDefaultWidth().isEmpty()) {
                     glyphWidth = this.getDefaultWidth().getDoubleValue();
                     adv = glyphWidth * fontSize / 1000.0D;
                  }

                  // Without a W2 entry, the horizontal half-width and DW2 are used. With the
                  // default DW2 [880, -1000] at size 10, w1 is -10 and oY is 8.8.
                  double w0 = adv / 2.0D;
                  double w1 = fontSize;
                  double oY = 0.0D;
                  if (this.getDefaultVerticalMetrics() != null && !this.getDefaultVerticalMetrics().isEmpty()) {
                     w1 = this.getDefaultVerticalMetrics().toArray().get(1).asNumber().getDoubleValue() * fontSize / 1000.0D;
                     oY = this.getDefaultVerticalMetrics().toArray().get(0).asNumber().getDoubleValue() * fontSize / 1000.0D;
                  }

                  yAdvance2 += w1;
                  if (bounds != null) {
                     bounds[(i - startIndex2) / codeLength] = new RectangleD(adv, w1, w0, oY);
                  }
               }
            }
         }

         if (shouldFixCidWidth) {
            // Called only for its side effect of writing the updated width table back into W.
            this.getWidthArray();
         }

         // In vertical mode xAdvance stays 0, so callers that return advance[0] get 0 for vertical
         // text.
         advance[0] = xAdvance;
         yAdvance[0] = yAdvance2;
      }
   }

   /**
    * Adds DW2 as [880, -1000] the first time it is read without an entry, which changes the
    * dictionary.
    */
   private ListTag getDefaultVerticalMetrics() {
      if (!this.getFontDict().containsKey("DW2")) {
         ListTag defaultVerticalMetrics = PdfFactory.createEmptyArray(this);
         defaultVerticalMetrics.add(PdfFactory.createNumber(880));
         defaultVerticalMetrics.add(PdfFactory.createNumber(-1000));
         this.getFontDict().putEntry("DW2", defaultVerticalMetrics);
      }

      return this.getFontDict().getObject("DW2").toArray();
   }

   private WidthTable getVerticalWidths() {
      if (this.verticalWidths == null) {
         this.verticalWidths = this.getW2Array() != null ? new WidthTable(this.getW2Array()) : new WidthTable(this);
      }

      return this.verticalWidths;
   }

   @Override
   public final void setFontDescriptor(ShortLookupTable desc) {
      // A different CIDToGIDMap stream that is about to be replaced is first passed to
      // addEntry.
      if (this.getFontDict().containsKey("CIDToGIDMap") && (this.cidToGidMap == null || this.cidToGidMap.getStream() != this.getFontDict().getObject("CIDToGIDMap").asStream())) {
         this.getSourceRef().addEntry(this.getFontDict().getObject("CIDToGIDMap").getIndirectObject());
      }

      this.cidToGidMap = desc;
      // Requires desc to be non-null; its stream's parent becomes the indirect CIDToGIDMap entry.
      this.getFontDict().putIndirectEntry("CIDToGIDMap", this.cidToGidMap.getStream().getParent());
   }

   @Override
   public final double measure(PdfString string, double fontSize) {
      double[] advance = {0.0D};
      double[] y = {0.0D};
      RectangleD[][] metrics = {null};
      boolean[] vertical = {false};
      this.collectGlyphWidths(string, Integer.MIN_VALUE, Integer.MAX_VALUE, fontSize, false, advance, y, metrics, vertical);
      return advance[0];
   }

   @Override
   public final CidWidthTable getWidthTable() {
      if (this.widths == null) {
         // When neither W nor a cached table exists, an empty W array is added first, so the table
         // always has a backing array.
         if (this.getWidthArray() == null) {
            this.asDictionary().putEntry("W", PdfFactory.createEmptyArray(this));
         }

         this.widths = new CidWidthTable(this.getWidthArray());
      }

      return this.widths;
   }

   @Override
   public final double scaleWidth(double obliqueValue) {
      double unitWidth = super.scaleWidth(obliqueValue);
      // Only a zero result from the base class triggers the font-program fallback.
      if (unitWidth == 0.0D) {
         if (this.getLoadedFont() instanceof Type1Font) {
            Type1Font type1Font = (Type1Font)this.getLoadedFont();
            if (type1Font.getFontProgram() != null) {
               // Type1 metrics are taken as 1/1000 em, so an ascender of 800 with value 10 gives
               // 8.0.
               unitWidth = type1Font.getFontProgram().getAscender() / 1000.0D * obliqueValue;
            }
         } else if (this.getLoadedFont() instanceof TrueTypeFont3) {
            TrueTypeFont3 trueTypeFont = (TrueTypeFont3)this.getLoadedFont();
            long upem = trueTypeFont.getFontFile().getHeadTable().getUnitsPerEm() & 4294967295L;
            // The hhea maximum advance is divided by unitsPerEm read as unsigned. 2048 over 2048
            // with value 12 gives 12. A zero unitsPerEm gives an infinite or NaN double rather
            // than an exception.
            unitWidth = (double)trueTypeFont.getFontFile().getHheaTable().getMaxAdvance() / (double)upem * obliqueValue;
         }
      }

      return unitWidth;
   }

   @Override
   public final ModelNode getCidSystemInfo() {
      // Wraps the existing CIDSystemInfo entry lazily when the constructor did not set it.
      if (this.cidSystemInfo == null) {
         this.cidSystemInfo = PdfFactory.createFontWrapper(this, this.getFontDict().getObject("CIDSystemInfo"));
      }

      return this.cidSystemInfo;
   }

   /**
    * Writes the loaded width table back to W. A W held by reference has its old object passed to
    * addEntry and is replaced by a new indirect reference. Returns null only when there is
    * neither a W entry nor a loaded table.
    */
   public final ListTag getWidthArray() {
      ListTag widthArray;
      if (this.getFontDict().containsKey("W")) {
         if (this.widths != null) {
            // The cached table is serialized anew on every call, so W always reflects widths added
            // while measuring.
            widthArray = this.widths.toArray();
            if (this.getFontDict().getObject("W").isReference()) {
               PdfEncryptable stream = this.getFontDict().getObject("W").getIndirectObject();
               this.getSourceRef().addEntry(stream);
               // The replacement reference reuses the source object number with generation 0.
               this.getFontDict().putIndirectEntry("W", PdfFactory.createIndirectRef(this, this.getSourceRef().getObjectNumber(), 0, widthArray));
            } else {
               this.getFontDict().putIndirectEntry("W", widthArray);
            }

            return widthArray;
         } else {
            // With no loaded table, W is returned as it stands and the dictionary is left
            // unchanged.
            return this.getFontDict().getObject("W").toArray();
         }
      } else if (this.widths != null) {
         widthArray = this.widths.toArray();
         // A W created here is always stored as a new indirect reference.
         this.getFontDict().putEntry("W", PdfFactory.createIndirectRef(this, this.getSourceRef().getObjectNumber(), 0, widthArray));
         return widthArray;
      } else {
         return null;
      }
   }

   @Override
   public final PdfObjectHolder getObjectHolder() {
      return this.encoding2;
   }

   @Override
   public final double scaleHeight(double obliqueValue) {
      double unitWidth = super.scaleHeight(obliqueValue);
      // Same fallback pattern as scaleWidth, but it uses the Type1 descender and the hhea
      // ascender.
      if (unitWidth == 0.0D) {
         if (this.getLoadedFont() instanceof Type1Font) {
            Type1Font type1Font = (Type1Font)this.getLoadedFont();
            if (type1Font.getFontProgram() != null) {
               unitWidth = type1Font.getFontProgram().getDescender() / 1000.0D * obliqueValue;
            }
         } else if (this.getLoadedFont() instanceof TrueTypeFont3) {
            TrueTypeFont3 trueTypeFont = (TrueTypeFont3)this.getLoadedFont();
            long upem = trueTypeFont.getFontFile().getHeadTable().getUnitsPerEm() & 4294967295L;
            unitWidth = (double)trueTypeFont.getFontFile().getHheaTable().getAscender() / (double)upem * obliqueValue;
         }
      }

      return unitWidth;
   }

   @Override
   public final void setObjectHolder(PdfObjectHolder encoding) {
      this.encoding2 = encoding;
   }

   @Override
   public final ShortLookupTable getFontDescriptor() {
      // The map is loaded once from CIDToGIDMap, following an indirect reference to its target
      // first.
      if (this.cidToGidMap == null && this.getFontDict().containsKey("CIDToGIDMap")) {
         PdfObject streamObject = this.getFontDict().getObject("CIDToGIDMap");
         if (this.getFontDict().getObject("CIDToGIDMap").isReference()) {
            streamObject = this.getFontDict().getObject("CIDToGIDMap").getIndirectObject().resolveTarget();
         }

         if (streamObject.isBoolean()) {
            PdfContextHolder stream = streamObject.asStream();
            // Only this branch builds the table from the stream's data.
            this.cidToGidMap = new ShortLookupTable(stream, this);
         } else {
            this.getFontDict().getObject("CIDToGIDMap").toPdfName().getName();
            // Any other entry gets a table built from this font alone with a zero byte argument.
            this.cidToGidMap = new ShortLookupTable(this, (byte) 0);
         }
      }

      return this.cidToGidMap;
   }

   @Override
   public final boolean encodeText(String string, PdfString[] encodedString) {
      // Requires encoding2 to be a Type0Font; any other holder fails with a ClassCastException.
      return ((Type0Font) this.encoding2).encodeText(string, encodedString);
   }

   @Override
   public final double getDoubleProperty(String string, double fontSize) {
      RectangleD[][] metric = {null};
      double[] advance = {0.0D};
      double[] y = {0.0D};
      boolean[] vertical = {false};
      metric[0] = null;
      String input = string;
      PdfString[] encodedString = {null};
      // If encoding fails, the width stays 0 and nothing is measured.
      boolean isEncoded = this.encodeText(input, encodedString);
      PdfString encoded = encodedString[0];
      double width = 0.0D;
      if (isEncoded) {
         // The Java string's length is used as the last code index, and no bounds are collected.
         this.computeGlyphWidths(encoded, 0, string.length() - 1, fontSize, advance, y, metric[0], vertical);
         width = advance[0];
      }

      return width;
   }

   @Override
   public final void writeFontFile(PdfEncryptable fontFile) {
      PdfDictionary stream = fontFile.resolveTarget().asStream();
      // FontFile3 is the default key. Only the PdfA-or-plain TrueType case switches to FontFile2,
      // which gets no Subtype.
      String key = "FontFile3";
      int glyphCount = this.getLoadedFont().getGlyphCount();
      String subType;
      // A loaded font reporting exactly 2 glyphs is written as CIDFontType0C.
      if (glyphCount == 2) {
         subType = "CIDFontType0C";
         if (!stream.containsKey("Subtype")) {
            stream.putEntry("Subtype", PdfFactory.createPdfName(subType));
         } else {
            stream.putIndirectEntry("Subtype", PdfFactory.createPdfName(subType));
         }
      } else {
         // A missing PdfA context value counts as false.
         boolean isPdfA = this.getContext().getContextValue("PdfA") != null ? ((Boolean)this.getContext().getContextValue("PdfA")).booleanValue() : false;
         boolean isClosedTypeFont = this.getLoadedFont() instanceof TrueTypeFont3 && ((TrueTypeFont3)this.getLoadedFont()).getOpenTypeData() != null;
         // OpenType data is embedded as OpenType only outside PdfA mode.
         if (!isPdfA && isClosedTypeFont) {
            subType = "OpenType";
            if (!stream.containsKey("Subtype")) {
               stream.putEntry("Subtype", PdfFactory.createPdfName(subType));
            } else {
               stream.putIndirectEntry("Subtype", PdfFactory.createPdfName(subType));
            }
         } else {
            key = "FontFile2";
         }
      }

      // Without a descriptor, the Subtype is still set on the stream, but the font file is
      // attached nowhere.
      if (this.getFontDescriptor2() != null) {
         PdfDictionary fontDescriptor = this.getFontDescriptor2().asDictionary();
         if (!fontDescriptor.containsKey(key)) {
            fontDescriptor.putEntry(key, fontFile);
         } else {
            // The font file being replaced is passed to addEntry before the new one takes its
            // key.
            PdfEncryptable oldStream = fontDescriptor.getObject(key).getIndirectObject();
            if (oldStream != null) {
               this.getSourceRef().addEntry(oldStream);
            }

            fontDescriptor.putIndirectEntry(key, fontFile);
         }
      }
   }

   @Override
   public final double measureRange(PdfString string, int start, int end, double prevWidth, RectangleD[][] metrics) {
      double[] advance = {0.0D};
      double[] y = {0.0D};
      boolean[] vertical = {false};
      // prevWidth is passed through as the font size. metrics[0] is replaced by a newly sized
      // bounds array.
      this.collectGlyphWidths(string, start, end, prevWidth, true, advance, y, metrics, vertical);
      return advance[0];
   }
}
