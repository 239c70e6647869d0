/*
 * Converts between character codes and characters for a font. mapCode resolves a code by trying,
 * in order, an attached encoder, the loaded TrueType font's own encoding, the glyph table's name
 * for the code, and finally the code itself. mapChar goes the other way through glyph names.
 * encodeName and toUnicode run whole strings through these per-character methods, and readEncoding
 * pulls the base encoding name and differences array out of the font dictionary.
 */
package lib.common.encoding;

import app.number.value.PdfDictionary;
import app.number.value.PdfObject;
import app.number.value.PdfString;
import app.number.value.ListTag;
import app.bitstream.AsciiUtil;
import font.encoding.glyphlist.CMapTable;
import font.encoding.glyphlist.CharConverter;
import font.encoding.glyphlist.GlyphNameUtil;
import app.array.CodePointHelper;
import app.array.StringUtil;
import app.collections.GrowableList;
import app.array.text.TextBuilder;
import font.opentype.table.ValueKey;
import font.opentype.table.TrueTypeFont3;
import app.forms.widget.core.glyphs.GlyphNameParser;
import lib.common.cidfont.Type1FontModel;
import app.chart.items.PdfUtil;

import java.util.Iterator;

public abstract class AbstractFontEncoding extends FontEncoding {
   /**
    * Code-to-glyph-name table; while it is null, both mapCode and mapChar skip every name lookup.
    */
   private CMapTable glyphTable;
   /**
    * Only the TrueType branch of mapCode reads this, and that branch needs it to be false.
    */
   protected boolean useBaseEncoding = true;
   private static GlyphNameParser glyphNameParser = new GlyphNameParser();

   public AbstractFontEncoding(Type1FontModel font) {
      super(font);
   }

   /**
    * Each character passes through mapChar, which yields char 0 for characters it cannot match,
    * and that value is handed to appendChar like any other.
    */
   @Override
   public String toUnicode(String text) {
      String result = "";

      for(int index = 0; index < text.length(); ++index) {
         result = StringUtil.appendChar(result, this.mapChar(text.charAt(index)));
      }

      return result;
   }

   /**
    * Package-private, so only classes in this package can install the table that mapCode and
    * mapChar consult.
    */
   final void setGlyphTable(CMapTable table) {
      this.glyphTable = table;
   }

   public final CMapTable getGlyphTable() {
      return this.glyphTable;
   }

   /**
    * Returns one char except possibly in the encoder branch, whose length comes from
    * CharConverter; mapCodeToChar relies on the array being non-empty. A code that no step
    * resolves comes back as itself, so 65 with no encoder and no table gives 'A'.
    */
   public final char[] mapCode(int code, boolean flag) {
      if (this.encoder != null) {
         return CharConverter.toUnicodeChars(this.encoder.mapCharToUnicodes((char)code), flag);
      } else {
         // Descriptor flag 4 set and no base encoding: ask the font's own tables first
         if (super.getFontFile().getLoadedFont() instanceof TrueTypeFont3 && super.getFontFile().getFontDescriptor2() != null && (super.getFontFile().getFontDescriptor2().getFlags() & 4) != 0 && !this.useBaseEncoding && ((TrueTypeFont3)super.getFontFile().getLoadedFont()).getFontFile().getPostTable() != null && (((TrueTypeFont3)super.getFontFile().getLoadedFont()).getFontFile().getPostTable().getVersion() != 3.0F || AsciiUtil.isSymbolFont(super.getFontFile().getLoadedFont().getName()))) {
            // The code becomes a glyph key through the base class, then the font's own encoding
            // maps that key back to a character; 0 means no match and lets the glyph-table lookup
            // run.
            ValueKey entry = super.getEntry(code);
            char mapped = ((TrueTypeFont3)super.getFontFile().getLoadedFont()).getEncoding().charFor(entry);
            if (mapped != 0) {
               return new char[]{mapped};
            }
         }

         if (this.glyphTable != null) {
            String glyphName = this.glyphTable.getName(code);
            char ch = GlyphNameUtil.charForName(glyphName);
            if (ch != 0) {
               int count;
               // For an ASCII result whose glyph name spans several characters, a space anywhere
               // after the first character is returned instead.
               if (AsciiUtil.isAsciiChar(ch)) {
                  count = GlyphNameUtil.charCount(glyphName);
                  if (count > 1) {
                     for(int index = 1; index < count; ++index) {
                        ch = GlyphNameUtil.charAtIndex(glyphName, index);
                        if (ch == ' ') {
                           return new char[]{ch};
                        }
                     }
                  }
               }

               return new char[]{ch};
            }

            // Names unknown to GlyphNameUtil get a second chance through GlyphNameParser.
            char parsed = GlyphNameParser.toChar(glyphName);
            if (parsed != 0) {
               return new char[]{parsed};
            }
         }

         // Reached when the table is null or neither name lookup gives a nonzero char.
         return new char[]{(char)code};
      }
   }

   /**
    * Keeps only the first char, so extra chars from the encoder branch are dropped.
    */
   public final char mapCodeToChar(int code, boolean flag) {
      return this.mapCode(code, flag)[0];
   }

   @Override
   public final ValueKey[] getEntries(PdfString string, boolean flag) {
      GrowableList entries = new GrowableList();

      // Each char of the string value is looked up as its own code, with flag false.
      for(int index = 0; index < string.getStringValue().length(); ++index) {
         entries.append(this.lookupEntry(string.getStringValue().charAt(index), false));
      }

      ValueKey[] codes = new ValueKey[entries.size()];
      int position = 0;

      for(Iterator iterator = entries.iterator(); iterator.hasNext(); ++position) {
         codes[position] = (ValueKey)iterator.next();
      }

      return codes;
   }

   @Override
   public final String encodeName(String text, boolean checkHex, boolean flag) {
      // Hex decoding runs only when the caller asks for it and the text looks like a hex string;
      // if the inner digits fail isHexDigits, text keeps its original form, brackets included.
      if (checkHex && AsciiUtil.isHexString(text)) {
         // Strip the angle brackets and decode the hex digits two at a time
         String hex = PdfUtil.substringBeforeChar(text, '<');
         hex = PdfUtil.substringAfterChar(hex, '>');
         StringBuilder decoded = new StringBuilder();
         if (AsciiUtil.isHexDigits(hex)) {
            int offset = 0;

            while(offset < hex.length()) {
               // Pairs are cut with substringLength only when there are more than two digits;
               // shorter strings go through charString at the current offset.
               String pair = hex.length() > 2 ? PdfUtil.substringLength(hex, offset, 2) : StringUtil.charString(hex, offset);
               offset += 2;
               decoded.append((char)CodePointHelper.indexOfCodePoint(pair, 515));
            }

            text = decoded.toString();
         }
      }

      // Each char becomes whatever mapCode returns, so the output can be longer than the input
      // when the encoder branch yields several chars.
      TextBuilder builder = new TextBuilder(text.length());

      for(int index = 0; index < text.length(); ++index) {
         builder.appendCharArray(this.mapCode(text.charAt(index), flag));
      }

      return builder.toString();
   }

   /**
    * Reverse of mapCode: tries every glyph name that GlyphNameUtil lists for the char and returns
    * the first nonzero code the table gives. A name that maps to code 0 looks the same as no
    * match, so 0 is returned in both cases.
    */
   public char mapChar(char ch) {
      if (this.encoder != null) {
         return this.encoder.mapVertical(ch);
      } else {
         if (this.glyphTable != null) {
            int nameCount = GlyphNameUtil.nameCount(ch);
            if (nameCount > 0) {
               for(int index = 0; index < nameCount; ++index) {
                  String glyphName = GlyphNameUtil.nameAt(ch, index);
                  // .notdef is skipped so the placeholder glyph's code is never picked up.
                  if (!".notdef".equals(glyphName)) {
                     char code = (char)this.glyphTable.getCodeByName(glyphName);
                     if (code != 0) {
                        return code;
                     }
                  }
               }
            }
         }

         return 0;
      }
   }

   /**
    * Results come back through the first slot of each array, so callers must pass arrays of length
    * at least one. Both slots are cleared first, so a font dictionary without an Encoding entry
    * reports null for each.
    */
   protected final void readEncoding(String[] baseEncoding, ListTag[] differences) {
      baseEncoding[0] = null;
      differences[0] = null;
      if (super.getFontFile().getFontDict().containsKey("Encoding")) {
         PdfObject encoding = super.getFontFile().getFontDict().getObject("Encoding");
         if (encoding.isReference()) {
            // Only one level of indirection is resolved.
            encoding = encoding.getIndirectObject().getDirectObject();
         }

         // A direct object is read as a name, for example WinAnsiEncoding, and differences stays
         // null.
         if (encoding.isDirect()) {
            baseEncoding[0] = encoding.toPdfName().getName();
         } else {
            PdfDictionary dictionary;
            if (encoding.isDictionary()) {
               dictionary = encoding.asDictionary();
               if (dictionary.containsKey("BaseEncoding")) {
                  baseEncoding[0] = dictionary.getObject("BaseEncoding").toPdfName().getName();
               }

               if (dictionary.containsKey("Differences")) {
                  differences[0] = dictionary.getObject("Differences").toArray();
               }
            } else if (encoding.isArray()) {
               // A bare array is taken as the differences, leaving the base encoding null.
               differences[0] = encoding.toArray();
            }
         }

      }
   }
}
