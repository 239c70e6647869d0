/*
 * Abstract resolver: subclasses load the resource for an absolute URI, while resolve builds that
 * URI from an optional base and a relative reference.
 */
package xpath.expression;

import static app.arrays.dynamic.SystemStrings.replaceValue;

import app.exceptions.ArgumentNullException;
import app.dex.io.PathUtil;
import app.arrays.dynamic.RuntimeType;
import app.arrays.dynamic.Uri2;

public abstract class UriResolver
{
   /**
    * Returns the resource for the given absolute URI.
    */
   public abstract Object resolveEntity(Uri2 absoluteUri,
      String role, RuntimeType ofObjectToReturn);

   public UriResolver()
   {
   }

   public Uri2 resolve(Uri2 baseUri, String relativeUri)
   {
      if (baseUri == null)
      {
         if (relativeUri == null)
            throw new ArgumentNullException(
               "Either baseUri or relativeUri are required.");

         // With no base, text before a colon that isScheme accepts makes an absolute URI; anything
         // else is treated as a file path and made full.
         int colon = relativeUri.indexOf(':');
         if (colon > 0 && Uri2.isScheme(relativeUri.substring(0, colon)))
            return new Uri2(relativeUri);
         else
            return new Uri2(PathUtil.getFullPath(relativeUri));
      }

      if (relativeUri == null)
         return baseUri;

      // Escape URI before resolving.
      relativeUri = replaceValue(relativeUri, "%", "%25");
      // Percent signs were escaped first, so the escapes added here are not escaped again: "a#b"
      // becomes "a%23b", not "a%2523b".
      relativeUri = replaceValue(relativeUri, "<", "%3C");
      relativeUri = replaceValue(relativeUri, ">", "%3E");
      relativeUri = replaceValue(relativeUri, "#", "%23");
      relativeUri = replaceValue(relativeUri, "\"", "%22");

      return new Uri2(baseUri, relativeUri);
   }
}
