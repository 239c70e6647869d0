/*
 * Resolves by building an EmfImage directly from the stream, read as an InputStream, together with
 * the context attributes.
 */
package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import dicom.reader.EmfImage;

public class StreamDecoderFactory implements Resolver {
   @Override
   public BaseImage resolve(OffsetStream stream, PaintAttributes context) {
      return new EmfImage(stream.asInputStream(), context);
   }
}
