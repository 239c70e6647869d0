/*
 * Wraps a PDF resource dictionary, gives access to its Pattern, ColorSpace and Font
 * subdictionaries, and adds a ProcSet entry if there is none. getFont reuses the name that
 * findFontName finds for the font's value; otherwise it stores the font in the Font dictionary
 * under a fresh name.
 */
package pdf.page.content;

import lib.common.cidfont.CidType2Font;
import lib.common.cidfont.TrueTypeFontHandler;
import lib.common.cidfont.Type0Font;
import lib.common.cidfont.Type1FontModel;
import app.factory.PdfFactory;
import app.collections.IndexedCollection;
import app.collections.OpenHashTable;
import app.number.value.CompoundTag;
import app.number.value.ListTag;
import app.number.value.PdfDictionary;
import app.number.value.PdfNamed;
import app.number.value.PdfObject;

public class PDResources extends CompoundTag implements ResourceHost {
   private OpenHashTable cosDict = new OpenHashTable();

   public PDResources(PdfDictionary dictionary) {
      super(dictionary);
      // Adds a default /ProcSet [/PDF] entry as an indirect object when missing
      if (!this.containsKey("ProcSet")) {
         ListTag procSet = PdfFactory.createEmptyArray(this);
         procSet.add(PdfFactory.createPdfName("PDF"));
         // The array goes behind a reference with the source's next object number and generation
         // 0, rather than being stored inline.
         this.putEntry("ProcSet",
                 PdfFactory.createIndirectRef(this, this.getSourceRef().nextObjectNumber(), 0, procSet));
      }

   }

   @Override
   public PdfDictionary getPatterns() {
      // An absent key gives null, not an empty dictionary, and the same holds for ColorSpace and
      // Font, so callers must check.
      if (this.containsKey("Pattern")) {
         return this.getObject("Pattern").asDictionary();
      } else {
         return null;
      }

   }

   @Override
   public PdfNamed getFont(Type1FontModel font) {
      // A one-element array serves as an out parameter, so findFontName can return both a flag and
      // the matching name.
      PdfNamed[] result = new PdfNamed[]{null};
      boolean found = this.findFontName(font, result);
      PdfNamed existing = result[0];
      if (found) {
         return existing;
      } else {
         // The Font dictionary is created on first use, so the unique-name search and the store
         // below have a dictionary to work on.
         if (this.getFonts() == null) {
            this.putEntry("Font", PdfFactory.createDictionary(this));
         }

         // Resource name prefix depends on the font kind
         String format = "F{0}";
         // Type0Font or CidType2Font gives C0_{0}, otherwise TrueTypeFontHandler gives TT{0}, and
         // any other font keeps F{0}.
         if (!(font instanceof Type0Font) && !(font instanceof CidType2Font)) {
            if (font instanceof TrueTypeFontHandler) {
               format = "TT{0}";
            }
         } else {
            format = "C0_{0}";
         }

         PdfNamed name = PdfFactory.createUniqueResourceName(
                 this.getFonts(), format);
         if (this.getFonts() != null) {
            this.getFonts().putNameEntry(name, font);
         }

         return name;
      }

   }

   // Looks up the resource name under which the font is already registered
   public boolean findFontName(Type1FontModel font, PdfNamed[] result) {
      result[0] = null;
      if (this.getFonts() == null) {
         return false;
      } else {
         // Keys are visited in getParentRef order and the first match returns, so a font listed
         // under two names yields the earlier key.
         for (String key : (IndexedCollection<String>) this.getFonts().getParentRef()) {
            PdfObject entry = this.getFonts().getObject(key).getIndirectObject();
            // Values are matched by reference identity, and entries with no indirect object are
            // skipped.
            if (entry != null && entry.getValue() == font.getValue()) {
               result[0] = PdfFactory.createPdfName(key);
               return true;
            }
         }

         return false;
      }
   }

   @Override
   public PdfDictionary getColorSpaces() {
      if (this.containsKey("ColorSpace")) {
         return this.getObject("ColorSpace").asDictionary();
      } else {
         return null;
      }

   }

   @Override
   public PdfDictionary getFonts() {
      if (this.containsKey("Font")) {
         return this.getObject("Font").asDictionary();
      } else {
         return null;
      }

   }
}
