/*
 * Turns a reference name into raw bytes wrapped in a Payload. A base64 data URI is decoded in
 * place. An absolute URI that is not a file is downloaded over a transport connection. Anything
 * else is read from a local path. loadSource and readStream do the download, draining the response
 * stream in 4096-byte chunks into a growing buffer.
 */
package app.css.style;

import app.core.lib.internal.base.util.regex.RegexPattern;
import app.core.lib.internal.base.util.regex.Matcher2;
import app.arrays.dynamic.Converter;
import app.arrays.dynamic.SystemStrings;
import app.arrays.dynamic.Uri2;
import app.geometry.core.ByteUtils;
import app.http.auth.AuthSchemeDefaults;
import app.http.auth.TransportFactory;
import app.http.auth.WebResponse;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.model2.NamedRef;
import app.model2.Payload;

public class DataUriResolver implements Transformable {
   /**
    * Opens a connection with the default auth schemes and reads the whole body. The response is
    * disposed in the finally block even when reading throws.
    */
   private static ByteBuffer2 loadSource(Uri2 uri) {
      TransportFactory factory = TransportFactory.fromRequest(uri);
      factory.process(AuthSchemeDefaults.getInstance());
      WebResponse response = (WebResponse)factory.createConnection();

      ByteBuffer2 buffer;
      try {
         AsyncStream stream = response.getResponseStream();
         buffer = new ByteBuffer2(readStream(stream));
      } finally {
         if (response != null) {
            response.dispose();
         }

      }

      return buffer;
   }

   /**
    * Reads until read returns zero or a negative count and returns every byte collected.
    */
   public static byte[] readStream(AsyncStream stream) {
      byte[] buffer = new byte[4096];
      ByteBuffer2 output = new ByteBuffer2();

      try {
         while(true) {
            int read = stream.read(buffer, 0, 4096);
            if (read <= 0) {
               // The chunk array is replaced by the collected bytes before the finally block
               // disposes output.
               buffer = output.toArray();
               break;
            }

            output.write(buffer, 0, read);
         }
      } finally {
         output.dispose();
      }

      return buffer;
   }

   @Override
   public Payload transform(Object source, NamedRef reference) {
      byte[] data;
      // A null or empty name yields a Payload holding null.
      if (reference.getName() != null && reference.getName().length() != 0) {
         String location = reference.getName();
         // Leading spaces and tabs are trimmed only for the prefix test. The pattern below still
         // runs on the untrimmed location.
         String trimmed = SystemStrings.trimStartChars(location, ' ', '\t');
         if (SystemStrings.startsWithCulture(trimmed, "data:")) {
            // Group 3 is everything after "base64,". A data URI that does not match, such as one
            // without base64, falls through to the URI handling below.
            Matcher2 matcher = (new RegexPattern("data:(.*);\\s*(.*);*\\s*base64\\s*,\\s*(.*)", 66)).match(location);
            if (matcher.isMatched()) {
               data = Converter.decodeBase64(matcher.getGroups().getGroup(3).text());
               return new Payload(data);
            }
         }

         Uri2 uri = new Uri2(location, 0);
         if (!uri.isFile() && uri.isAbsoluteUri()) {
            data = loadSource(uri).toArray();
         } else {
            // Absolute file URIs are read from their local path. Relative references use the
            // original string as the path.
            if (uri.isAbsoluteUri()) {
               location = uri.getLocalPath();
            } else {
               location = uri.getOriginalString();
            }

            data = ByteUtils.readBytesFromPath(location);
         }

         return new Payload(data);
      } else {
         return new Payload((byte[])null);
      }
   }
}
