/*
 * Builds a BaseImage from a stream. A Toggle descriptor selects direct EmfMetafile construction
 * from the stream's InputStream, while a null or any other descriptor is handed to
 * SyncArchiveLoader.
 */
package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import render.records.EmfMetafile;
import app.style.Toggle;

public class DecoderFactory implements Resolver {
   @Override
   public BaseImage resolve(OffsetStream stream, PaintAttributes descriptor) {
      boolean useFallback;
      if (descriptor != null && descriptor instanceof Toggle) {
         Toggle mw = (Toggle)descriptor;
         useFallback = false;
      } else {
         useFallback = true;
      }

      BaseImage image;
      if (useFallback) {
         image = (new SyncArchiveLoader()).resolve(stream, descriptor);
      } else {
         image = new EmfMetafile(stream.asInputStream());
      }

      // This runs for both branches, and a null descriptor or null value leaves the image
      // untouched.
      if (descriptor != null && descriptor.getValue() != null) {
         image.setRawValue(descriptor.getValue());
      }

      return image;
   }
}
