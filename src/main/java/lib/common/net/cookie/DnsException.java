/*
 * Subclass of InvalidOperationException with a no-argument constructor and a message constructor.
 */
package lib.common.net.cookie;

import app.array.InvalidOperationException;

public class DnsException extends InvalidOperationException {
   public DnsException() {
   }

   public DnsException(String message) {
      super(message);
   }
}
