package app.image.error;

import flags.Marker;
import app.exceptions.ArgumentRangeException;

/**
 * Thrown when a value does not fall within the expected range.
 */
@Marker
public final class ValueRangeException extends ArgumentRangeException {
   private char character;
   private int position = -1;

   public ValueRangeException() {
      super("Value does not fall within the expected range.");
   }

   public ValueRangeException(String message, char val, int pos) {
      super(message);
      this.character = val;
      this.position = pos;
   }
}
