package lib.common.encoding;

import app.number.value.PdfString;
import app.array.NotSupportedException;
import app.array.CodePointHelper;
import app.array.StringUtil;
import app.collect.ObjectUtil;
import app.collections.GrowableList;
import app.font.cmap.CMap;
import app.font.cmap.CMapRegistry;
import app.bitstream.AsciiUtil;
import app.chart.items.PdfUtil;
import font.encoding.glyphlist.CMapLoader;
import font.encoding.glyphlist.CharConverter;
import font.opentype.table.ValueKey;
import font.opentype.table.TrueTypeFont3;
import font.opentype.table.GlyphInfo;
import lib.common.cidfont.CidType2Font;
import lib.common.cidfont.Type0Font;

import java.util.Iterator;

public abstract class CidFontDecoder extends FontEncoding {

   private CMapLoader cmap;
   private Type0Font font;

   public CidFontDecoder(Type0Font font) {
      super(font);
      this.font = font;
   }

   @Override
   public final void init() {
      super.init();
      Type0Font type0Font = ObjectUtil.cast(super.getFontFile(), Type0Font.class);
      if(type0Font == null) {
         CidType2Font cidFont = ObjectUtil.cast(super.getFontFile(), CidType2Font.class);
         if(cidFont != null) {
            type0Font = ObjectUtil.cast(cidFont.getObjectHolder(), Type0Font.class);
         }
      }

      if(type0Font == null) {
         throw new NotSupportedException("Debug exception: please handle the case");
      } else {
         this.cmap = new CMapLoader(type0Font);
         if(!super.getFontFile().getFontDict().containsKey("ToUnicode")) {
            Object[] systemInfo = new Object[]{type0Font.getDescendantFont().getCidSystemInfo().getRegistry(), type0Font.getDescendantFont().getCidSystemInfo().getOrdering()};
            String cidCollection = StringUtil.replace(StringUtil.replace(StringUtil.format("{0}-{1}", systemInfo), "\u0000", ""), "\u0000", "");
            if(type0Font.getEncoding2().isDirect()) {
               String encodingName = type0Font.getEncoding2().toPdfName().getName();
               if(CMapRegistry.getInstance().isCMap(encodingName) || CMapRegistry.getInstance().isOrdering(cidCollection)) {
                  String ucs2Name = PdfUtil.concatStrings(cidCollection, "-UCS2");
                  if(!"Adobe-Identity".equals(cidCollection) && !"Adobe-UCS".equals(cidCollection)) {
                     CMap toUnicodeMap;
                     if(CMap.exists(ucs2Name)) {
                        toUnicodeMap = new CMap(ucs2Name);
                     } else {
                        toUnicodeMap = new CMap();
                     }

                     this.encoder = new CMapLoader(toUnicodeMap);
                  }
               }
            }

            if(this.encoder == null && type0Font.getDescendantFont().getSubtype() != null && "CIDFontType2".equals(type0Font.getDescendantFont().getSubtype().getName()) && !type0Font.getDescendantFont().isFontFileEmbedded()) {
               TrueTypeFont3 trueTypeFont = ObjectUtil.cast(type0Font.getDescendantFont().getLoadedFont(), TrueTypeFont3.class);
               if(trueTypeFont != null) {
                  GlyphInfo glyphInfo = trueTypeFont.getFontFile().getCmapTable().getPrimaryMapping();
                  if(glyphInfo != null) {
                     CMap identityMap = new CMap();

                     // Map every glyph of the font back to the character it was looked up with
                     for(char code = 0; code < '\uffff'; ++code) {
                        identityMap.addMapping(glyphInfo.getGlyphIndex(code), AsciiUtil.charToString(code), true, 2);
                     }

                     this.encoder = new CMapLoader(identityMap);
                  }
               }
            }

         } else {
            if(type0Font.getResources2() != null) {
               this.encoder = new CMapLoader(type0Font.getResources2());
            }

         }
      }
   }

   public final CMapLoader getCmapLoader() {
      return this.cmap;
   }

   /**
    * The font's CMap, held by its loader; null when there is no loader.
    */
   public final CMap getCMap() {
      return this.cmap == null ? null : this.cmap.getCMap();
   }

   @Override
   public final ValueKey[] getEntries(PdfString text, boolean flag) {
      GrowableList glyphs = new GrowableList();
      int index;
      int code;
      if(!this.font.isVertical()) {
         if(this.font.isSystemFont() && !this.font.isFontFileEmbedded() && this.font.isVertical()) {
            for(index = 0; index < text.getText().length(); ++index) {
               char ch = text.getText().charAt(index);
               glyphs.add(this.font.getLoadedFont().getEncoding().getGlyphId(ch));
            }
         } else {
            for(index = 0; index < text.getStringValue().length(); index += this.cmap.cMap.getCodeLength()) {
               code = 0;

               for(int b = 0; b < this.cmap.cMap.getCodeLength(); ++b) {
                  code |= text.getStringValue().charAt(b + index) << (this.cmap.cMap.getCodeLength() - b - 1) * 8;
               }

               glyphs.add(super.getEntry(code));
            }
         }
      } else {
         for(index = 0; index < text.getText().length(); ++index) {
            char ch = text.getText().charAt(index);
            glyphs.add(this.font.getLoadedFont().getEncoding().getGlyphId(ch));
         }
      }

      ValueKey[] refs = new ValueKey[glyphs.size()];

      int count = 0;
      for(Iterator iterator = glyphs.iterator(); iterator.hasNext(); refs[count++] = (ValueKey)iterator.next()) {
         ;
      }

      return refs;
   }

   /**
    * The codes of the text, one entry per character code, as getEntries gives them.
    */
   public final ValueKey[] toCodes(PdfString text) {
      return this.getEntries(text, false);
   }

   @Override
   public final String encodeName(String text, boolean hex, boolean convert) {
      if(hex) {
         text = PdfUtil.substringAfterChar(PdfUtil.substringBeforeChar(text, '<'), '>');
      }

      StringBuilder builder = new StringBuilder();
      int[] codes = this.cmap.getCMap().getAllCodes();

      int pos = 0;
      while(pos < text.length()) {
         int codeLength = this.cmap.getCMap().getCodeLength();
         int code;
         if(hex) {
            String hexCode = null;
            int length = text.length();
            int hexLength = codeLength << 1;
            int end = pos + hexLength;
            if(length >= end) {
               hexCode = PdfUtil.substringLength(text, pos, hexLength);
               pos = end;

               // Use the shorter code when its leading part is itself a known code
               for(int k = 0; k < (codes.length > 128?128:codes.length); ++k) {
                  if(codes[k] == CodePointHelper.indexOfCodePoint(hexCode.substring(0, codeLength), 515)) {
                     hexCode = PdfUtil.substringLength(text, pos - hexLength, codeLength);
                     pos -= codeLength;
                  }
               }
            } else {
               try {
                  hexCode = StringUtil.substringFrom(text, pos);
                  pos = end;
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }

            code = CodePointHelper.indexOfCodePoint(hexCode, 515);
         } else {
            code = 0;

            for(int k = 0; k < Math.min(codeLength, text.length() - pos); ++k) {
               code |= text.charAt(pos + k) << (codeLength - k - 1) * 8;
            }

            if(codeLength <= 0) {
               codeLength = 1;
            }

            pos += codeLength;
         }

         char decoded = this.cmap.mapCharToUnicode((char)code);
         CMapLoader encoder = this.encoder;
         if(encoder != null) {
            try {
               String unicode = encoder.mapCharToUnicodes(decoded);
               builder.append(CharConverter.convert(unicode, convert));
            } catch (Exception e) {
               e.printStackTrace();
            }
         } else {
            builder.append(decoded);
         }
      }

      return builder.toString();
   }

   protected final Type0Font getFont() {
      return this.font;
   }

   public final int[] getCodePoints(PdfString text) {
      GrowableList codePoints = new GrowableList();

      int index;
      int code;
      for(index = 0; index < text.getStringValue().length(); index += this.cmap.getCMap().getCodeLength()) {
         code = 0;

         for(int b = 0; b < this.cmap.getCMap().getCodeLength(); ++b) {
            code |= text.getStringValue().charAt(b + index) << (this.cmap.getCMap().getCodeLength() - b - 1) * 8;
         }

         String unicode = this.cmap.getCMap().toUnicode(code);
         if(!unicode.equals("")) {
            codePoints.add(CodePointHelper.indexOfCodePoint(unicode, 515));
         }
      }

      int[] result = new int[codePoints.size()];

      for(index = 0; index < codePoints.size(); ++index) {
         result[index] = (Integer)codePoints.get(index);
      }

      return result;
   }
}
