/*
 * Base for font encodings that map glyph codes and names, tying each encoding to its font and to
 * an optional CMap loader built from the font's resources. Several public lookups delegate to
 * abstract methods with fixed flags. getCodes calls getEntries without raw mode, getEntry calls
 * lookupEntry with openType false, and both encode and toUnicodeWithFlags go through encodeName.
 */
package lib.common.encoding;

import app.array.NotImplementedFailure;
import font.opentype.table.ValueKey;
import lib.common.cidfont.PdfFont;
import lib.common.cidfont.PdfObjectHolder;
import lib.common.cidfont.Type1FontModel;
import font.encoding.glyphlist.CMapLoader;
import app.number.value.PdfString;

public abstract class FontEncoding implements GlyphCodeMapper {
   protected CMapLoader encoder;
   private PdfFont fontFile;

   /**
    * fontFile is set before init runs because init reads it. A subclass's init override also runs
    * here, before that subclass's own field initializers.
    */
   public FontEncoding(Type1FontModel fontFile) {
      this.fontFile = (PdfFont)fontFile;
      this.init();
   }

   @Override
   public void init() {
      // When the font has no resources2, encoder stays null.
      if(((PdfObjectHolder)this.getFontFile()).getResources2() != null) {
         this.encoder = new CMapLoader(((PdfObjectHolder)this.getFontFile()).getResources2());
      }

   }

   @Override
   public String toUnicode(String name) {
      throw new NotImplementedFailure();
   }

   @Override
   public String toUnicodeWithFlags(String ch, boolean updateShadow, boolean cloak) {
      return this.encodeName(ch, updateShadow, cloak);
   }

   public abstract ValueKey[] getEntries(PdfString text, boolean raw);

   @Override
   public ValueKey[] getCodes(PdfString string) {
      return this.getEntries(string, false);
   }

   public abstract String encodeName(String name, boolean updateShadow, boolean cloak);

   /**
    * Maps every character of the text to its codes, as encodeName does without hex decoding.
    */
   @Override
   public String encode(String text) {
      return this.encodeName(text, false, false);
   }

   public PdfFont getFontFile() {
      return this.fontFile;
   }

   public ValueKey getEntry(int pos) {
      return this.lookupEntry(pos, false);
   }

   public abstract ValueKey lookupEntry(int pos, boolean openType);

   /**
    * Same as {@link #getFontFile()}: the font this encoding belongs to.
    */
   public PdfFont getPdfFont() {
      return this.getFontFile();
   }
}
