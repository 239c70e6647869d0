/*
 * Builds the 256-entry code-to-glyph-name table for a simple font and seeds the encoder CMap with
 * Unicode values for codes it does not already map. It also answers glyph lookups by code
 * according to the kind of font program loaded. init must run before lookupEntry, because the
 * lookup reads the glyph table that init sets. In init, a named encoding, the font's own
 * difference map, or cached table 0 sets the base table, in that order of preference. A
 * differences array from the font dictionary is then layered over it, and each code's glyph name
 * is resolved to a character.
 */
package lib.common.encoding;

import lib.common.cidfont.Type1FontModel;
import app.font.cmap.CMap;
import app.forms.widget.core.glyphs.GlyphListReader;
import app.forms.widget.core.glyphs.GlyphNameParser;
import app.forms.widget.core.glyphs.ZapfDingbatsGlyphList;
import font.opentype.table.AfmMetricFont;
import font.opentype.table.FontSupplier;
import font.opentype.table.FontTableView;
import font.opentype.table.GlyphName;
import font.opentype.table.IntValue;
import font.opentype.table.StringIntMap;
import font.opentype.table.TrueTypeFont;
import font.opentype.table.FontWrapper;
import font.opentype.table.TrueTypeFont3;
import font.opentype.table.ValueKey;
import app.array.Int64Converter;
import app.array.StringUtil;
import app.collect.ObjectUtil;
import font.encoding.glyphlist.CMapLoader;
import font.encoding.glyphlist.CMapTable;
import font.encoding.glyphlist.CMapTableCopy;
import font.encoding.glyphlist.EncodingWrapper;
import font.encoding.glyphlist.FontFactory;
import font.encoding.glyphlist.GlyphNameUtil;
import app.bitstream.AsciiUtil;
import app.number.value.ListTag;

public final class Type1EncodingLoader extends AbstractFontEncoding {
   private static GlyphNameParser glyphList;
   private StringIntMap differences;

   public Type1EncodingLoader(Type1FontModel fontModel) {
      super(fontModel);
   }

   @Override
   public final void init() {
      super.init();
      GlyphListReader glyphReader = null;
      String[] encodingNames = new String[1];
      ListTag[] differenceArrays = new ListTag[1];
      // readEncoding reports the encoding name and the differences array through these one-element
      // arrays, and either may be left null.
      this.readEncoding(encodingNames, differenceArrays);
      String encodingName = encodingNames[0];
      ListTag differenceArray = differenceArrays[0];
      FontTableView font = this.getPdfFont().hasFontFileObject() ? this.getPdfFont().getFont() : this.getPdfFont().getLoadedFont();
      CMapTable baseTable;
      CMapTable glyphTable;
      if (encodingName != null) {
         baseTable = FontFactory.getCachedEncoding(AsciiUtil.getEncodingIndex(encodingName));
         // The cached table is not modified directly; the glyph table is built from what copy()
         // returns, and later wrapping works on that result.
         glyphTable = baseTable.copy();
         this.setGlyphTable(glyphTable);
      } else if (font != null && font.getEncoding() instanceof FontSupplier) {
         FontSupplier supplier = ObjectUtil.cast(font.getEncoding(), FontSupplier.class);
         if (supplier != null) {
            this.differences = supplier.getFont();
            glyphTable = new CMapTableCopy();

            // Each glyph name is placed at the code that differences maps it to.
            for (app.collections.MapEntry entry : this.differences.entrySet()) {
               String name = (String) entry.getKey();
               glyphTable.putMapping(Integer.valueOf(this.differences.get(name)), name);
            }

            this.setGlyphTable(glyphTable);
         }
      } else {
         // With no encoding name and no built-in font table, useBaseEncoding is cleared and cached
         // table 0 is used.
         this.useBaseEncoding = false;
         baseTable = FontFactory.getCachedEncoding(0);
         glyphTable = baseTable.copy();
         this.setGlyphTable(glyphTable);
      }

      if (differenceArray != null) {
         // The differences array wraps whatever base table was chosen, so its entries are applied
         // over the base table's names.
         this.setGlyphTable(new EncodingWrapper(this.getGlyphTable(), differenceArray));
      }

      long[] unicodes = new long[256];
      if ("zapfdingbats".equals(StringUtil.toLowerCase(this.getPdfFont().getBaseFont().toPdfName().getName()))) {
         // The dingbat name list is consulted only when the base font name, lower-cased, is
         // exactly zapfdingbats.
         glyphReader = new ZapfDingbatsGlyphList();
      }

      // Each code's name is resolved by the standard name mapping first, then the dingbat list,
      // then the parser. If all three give 0, the code stands for itself, so an unresolved name at
      // code 0x41 still yields 0x41, while .notdef yields 0.
      for (int code = 0; code < 256; ++code) {
         CMapTable table = this.getGlyphTable();
         char ch = (char) code;
         String glyphName = table.getName(ch);
         if (!".notdef".equals(glyphName)) {
            char mapped = GlyphNameUtil.nameToChar(glyphName);
            if (mapped == 0) {
               if (glyphReader != null) {
                  mapped = glyphReader.getChar(glyphName);
               }

               if (mapped == 0) {
                  mapped = GlyphNameParser.toChar(glyphName);
               }

               if (mapped != 0) {
                  ch = mapped;
               }
            } else {
               ch = mapped;
            }

            unicodes[code] = ch;
         } else {
            unicodes[code] = 0L;
         }
      }

      // The encoder is created empty only when none exists, so an existing ToUnicode mapping is
      // kept and only supplemented.
      if (this.encoder == null) {
         this.encoder = new CMapLoader(new CMap());
      }

      for (int code = 0; code < 256; ++code) {
         // A code is added only when the encoder has no text for it and its derived value is
         // nonzero, so .notdef codes and existing entries are left untouched.
         if (this.encoder.getCMap().toUnicode(code).equals("") && (unicodes[code] & 4294967295L) != 0L) {
            this.encoder.getCMap().addMapping(code, Int64Converter.format(unicodes[code], "X4"), true, 2);
         }
      }

   }

   @Override
   public final ValueKey lookupEntry(int code, boolean useGlyphName) {
      // Without glyph names and with a font file object, the lookup depends on the font type. AFM
      // metric fonts resolve by character, TrueTypeFont3 resolves through mapCodeToChar, and any
      // other type returns the code itself.
      if (!useGlyphName && this.getPdfFont().hasFontFileObject()) {
         if (this.getPdfFont().getFont() instanceof AfmMetricFont) {
            if ("zapfdingbats".equals(StringUtil.toLowerCase(this.getPdfFont().getBaseFont().toPdfName().getName()))) {
               // For ZapfDingbats, the glyph name goes through the dingbat list and then the font
               // file's character filter before the loaded font's lookup.
               char dingbat = (new ZapfDingbatsGlyphList()).getChar(this.getGlyphTable().getName(code));
               char mappedDingbat = this.getPdfFont().getFontFile().filterChar(dingbat);
               return this.getPdfFont().getLoadedFont().getEncoding().getGlyphForChar(mappedDingbat);
            } else {
               char ch = GlyphNameUtil.nameToChar(this.getGlyphTable().getName(code));
               if (ch != 0) {
                  return this.getPdfFont().getLoadedFont().getEncoding().getGlyphForChar(ch);
               } else {
                  // When the glyph name does not map to a character, mapCodeToChar gives the
                  // character to look up.
                  char fallback = this.mapCodeToChar(code, false);
                  return this.getPdfFont().getLoadedFont().getEncoding().getGlyphForChar(fallback);
               }
            }
         } else {
            if (this.getPdfFont().getLoadedFont() instanceof TrueTypeFont3) {
               char ch = this.mapCodeToChar(code, false);
               return this.getPdfFont().getLoadedFont().getEncoding().getGlyphForChar(ch);
            }

            return new IntValue(code);
         }
      } else {
         String glyphName = this.getGlyphTable().getName(code);
         FontTableView font = this.getPdfFont().hasFontFileObject() ? this.getPdfFont().getFont() : this.getPdfFont().getLoadedFont();
         // FontWrapper and TrueTypeFont get the glyph name itself as the key. TrueTypeFont3 is
         // looked up by character, and any other font gets the raw code.
         if (!(font instanceof FontWrapper) && !(font instanceof TrueTypeFont)) {
            if (font instanceof TrueTypeFont3) {
               char ch = this.mapCodeToChar(code, false);
               return font.getEncoding().getGlyphForChar(ch);
            } else {
               return new IntValue(code);
            }
         } else {
            return new GlyphName(glyphName);
         }
      }
   }

   static {
      glyphList = new GlyphNameParser();
   }
}
