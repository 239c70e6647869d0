package lib.common.net.cookie;

import app.array.SystemException;

/**
 * A failure of a web request, with the status code that tells its kind; 0 when none is given.
 */
public class FontNameComparator extends SystemException {
   private final int status;

   public FontNameComparator(String message, Throwable cause) {
      this(message, cause, 0);
   }

   public FontNameComparator(String message, Throwable cause, int status) {
      super(message, cause);
      this.status = status;
   }

   public final int getStatus() {
      return this.status;
   }
}
