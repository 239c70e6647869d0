/*
 * Keeps the set of glyph names used with a Type 1 font, storing each name as both key and value in
 * a hash table. Names come either from a slash-separated character-set string or from the glyph
 * codes that the font's encoding gives for a piece of text. Codes that are not glyph names are
 * ignored. Adding glyphs registers this set with the font descriptor. The set is written back as a
 * slash-prefixed name string.
 */
package lib.common.cidfont;

import app.factory.PdfFactory;
import font.opentype.table.GlyphName;
import font.opentype.table.ValueKey;
import app.array.StringUtil;
import app.collections.OpenHashTable;
import app.collect.ObjectUtil;
import app.number.value.PdfString;

import java.util.Iterator;

/**
 * Records the glyph names used with a Type 1 font object.
 */
public final class 	Type1Subset
   {

   private OpenHashTable glyphNames = new OpenHashTable();
   private Type1Font font;

   public Type1Subset(Type1Font type1Font) {
      font = type1Font;
   }

   public Type1Subset(Type1Font type1Font, PdfString strobj) {
      font = type1Font;
      parseCharSet(strobj);
   }

   private void parseCharSet(PdfString strobj) {
      String value = strobj.getStringValue();

      // A string such as "/A/B" splits into "", "A" and "B"; the empty piece is skipped below.
      String[] names = StringUtil.split(value, new char[] {'/'});
      glyphNames = new OpenHashTable();

      for (String name : names) {
         if (!name.equals("") && !glyphNames.containsKey(name)) {
            glyphNames.put2(name, name);
         }
      }
   }

   public final boolean containsAllGlyphs(PdfString text) {
      ValueKey[] chars = font.getEncoding().getCodes(text);
      // Only glyph-name codes are tested, so text that yields none returns true.
      for (ValueKey c : chars) {
         GlyphName gn = ObjectUtil.cast(c, GlyphName.class);
         if (gn != null) {
            if (!glyphNames.containsKey(gn.getName()))
               return false;
         }
      }
      return true;
   }

   public final void addGlyphs(PdfString text) {
      ValueKey[] chars = font.getEncoding().getCodes(text);
      for (ValueKey c : chars) {
         GlyphName gn = ObjectUtil.cast(c, GlyphName.class);
         if (gn != null) {
            if (!glyphNames.containsKey(gn.getName())) {
               glyphNames.put2(gn.getName(), gn.getName());
            }
         }
      }
      // Runs on every call, even when no name was new.
      font.getFontDescriptor2().setCharSet(this);
   }

   public final PdfString toNameString() {
      StringBuilder sb = new StringBuilder();
      Iterator iterator = glyphNames.keyCollection().iterator();
      while (iterator.hasNext()) {
         String s = (String) iterator.next();
         sb.append(StringUtil.format("/{0}", s));
      }
      String str = sb.toString();
      // For example, names A and .notdef build "/A/.notdef", which becomes "/A".
      str = StringUtil.replace(str, "/.notdef", "");
      return PdfFactory.createPdfParser(str, font);
   }
   }
