package lib.common.net.cookie;

import app.array.SystemException;

/**
 * Thrown when a cookie's name, value or attributes are not valid.
 */
public class CookieException extends SystemException {
   public CookieException(String message) {
      super(message);
   }

   public CookieException(String message, Throwable cause) {
      super(message, cause);
   }
}
