package xpath.expression;

import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.Uri2;
import app.exceptions.ArgumentNullException;
import app.exceptions.NotSupportedException;
import app.io.streams.FileStream;

/**
 * Opens the file a file URI names for reading; other schemes are not supported.
 */
public class DefaultUriResolver extends UriResolver
{
   @Override
   public Object resolveEntity(Uri2 absoluteUri, String role, RuntimeType ofObjectToReturn)
   {
      if (absoluteUri == null)
         throw new ArgumentNullException("absoluteUri");
      if (!absoluteUri.isAbsoluteUri() || !absoluteUri.isFile())
         throw new NotSupportedException("Only absolute file URIs can be resolved: " + absoluteUri);
      // Mode 3 opens an existing file, access 1 reads it.
      return new FileStream(absoluteUri.getLocalPath(), 3, 1);
   }
}
