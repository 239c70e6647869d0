package pdf.page.content;

import lib.common.cidfont.Type1FontModel;
import app.number.value.DocumentContext;
import app.number.value.PdfDictionary;
import app.number.value.PdfNamed;

/**
 * Resource dictionary view. PDResources returns null from the getters when the key is absent.
 */
public interface ResourceHost extends PdfDictionary {
   PdfDictionary getPatterns();

   PdfNamed getFont(Type1FontModel font);

   PdfDictionary getColorSpaces();

   @Override
   DocumentContext getContext();

   PdfDictionary getFonts();

   /**
    * The Font dictionary of the resources, which the form's font states belong to (as getFonts
    * gives it).
    */
   default PdfDictionary getFontCache() {
      return getFonts();
   }

   /**
    * The resource dictionary itself: a resource host is the dictionary it views.
    */
   default PdfDictionary getDictionary() {
      return this;
   }
}
