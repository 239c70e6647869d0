/*
 * Subclass of SystemException2, constructed with or without a message.
 */
package cert.path.x500;

import app.array.SystemException2;

public class ExtensionException extends SystemException2
{
   public ExtensionException()
   {
   }

   public ExtensionException(String msg)
   {
      super(msg);
   }
}
