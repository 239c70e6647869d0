/*
 * Passes a message, and optionally a runtime cause, straight to FontParseException2.
 */
package font.opentype.table;

final class CffFormatException extends FontParseException2 {
   public CffFormatException(String message) {
      super(message);
   }

   public CffFormatException(String message, RuntimeException cause) {
      super(message, cause);
   }
}
