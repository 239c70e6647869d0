/*
 * Builds a ManagedException whose message comes from a numeric code. The constructor keeps the raw
 * code and passes it through TypeUtil.convert(code, 8), and initFromCode maps the result to a DOM
 * error name and text. getMessage returns that text, so codes without a mapping give a null
 * message.
 */
package dom.exception;

import app.dex.util.access.StringIndex;
import app.dex.util.access.TypeUtil;
import app.exceptions.ManagedException;

public class DomException extends ManagedException {
   private static final StringIndex ERROR_NAMES = new StringIndex("IndexSizeError", "HierarchyRequestError", "WrongDocumentError", "InvalidCharacterError", "NoModificationAllowedError", "NotFoundError", "NotSupportedError", "InvalidStateError", "SyntaxError", "InvalidModificationError", "NamespaceError", "InvalidAccessError", "SecurityError", "NetworkError", "AbortError", "URLMismatchError", "QuotaExceededError", "TimeoutError", "InvalidNodeTypeError", "DataCloneError", "EncodingError", "NotReadableError");
   /**
    * Set only by initFromCode; it stays null when the converted code has no mapping.
    */
   private String message;
   private String name;
   private int code;

   public DomException(int code) {
      this.code = code;
      // The switch sees the converted value, not the raw code stored in the field.
      this.initFromCode(TypeUtil.convert(code, 8));
   }

   /**
    * Cases follow the numbering of the legacy DOM exception codes; the retired codes 2, 6, 10, 16
    * and 17, and any unlisted value, return early and leave name and message null.
    */
   private void initFromCode(int mappedCode) {
      String text;
      switch (mappedCode) {
         case 1:
            this.name = "IndexSizeError";
            text = "The index is not in the allowed range.";
            break;
         case 2:
         case 6:
         case 10:
         case 16:
         case 17:
         default:
            return;
         case 3:
            this.name = "HierarchyRequestError";
            text = "The operation would yield an incorrect node tree.";
            break;
         case 4:
            this.name = "WrongDocumentError";
            text = "The object is in the wrong document.";
            break;
         case 5:
            this.name = "InvalidCharacterError";
            text = "The string contains invalid characters.";
            break;
         case 7:
            this.name = "NoModificationAllowedError";
            text = "The object can not be modified.";
            break;
         case 8:
            this.name = "NotFoundError";
            text = "The object can not be found here.";
            break;
         case 9:
            this.name = "NotSupportedError";
            text = "The operation is not supported.";
            break;
         case 11:
            this.name = "InvalidStateError";
            text = "The object is in an invalid state.";
            break;
         case 12:
            this.name = "SyntaxError";
            text = "The string did not match the expected pattern.";
            break;
         case 13:
            this.name = "InvalidModificationError";
            text = "The object can not be modified in this way.";
            break;
         case 14:
            this.name = "NamespaceError";
            text = "The operation is not allowed by Namespaces in XML.";
            break;
         case 15:
            this.name = "InvalidAccessError";
            text = "The object does not support the operation or argument.";
            break;
         case 18:
            this.name = "SecurityError";
            text = "The operation is insecure.";
            break;
         case 19:
            this.name = "NetworkError";
            text = "A network error occurred.";
            break;
         case 20:
            this.name = "AbortError";
            text = "The operation was aborted.";
            break;
         case 21:
            this.name = "UrlMismatchError";
            text = "The given URL does not match another URL.";
            break;
         case 22:
            this.name = "QuotaExceededError";
            text = "The quota has been exceeded.";
            break;
         case 23:
            this.name = "TimeoutError";
            text = "The operation timed out.";
            break;
         case 24:
            this.name = "InvalidNodeTypeError";
            text = "The supplied node is incorrect or has an incorrect ancestor for this operation";
            break;
         // Sets message directly and returns, which gives the same result as the shared assignment
         // after the switch.
         case 25:
            this.name = "DataCloneError";
            this.message = "The object can not be cloned.";
            return;
      }

      // Reached by every mapped case except 25, which sets message itself.
      this.message = text;
   }

   /**
    * Overrides the inherited message with the mapped text; a converted value of 8 gives "The
    * object can not be found here.", and unmapped codes give null.
    */
   @Override
   public String getMessage() {
      return this.message;
   }
}
