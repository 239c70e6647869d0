/*
 * Resolves a stream by passing its underlying stream and the descriptor to AnimatedImage.decode
 * and returning the image it produces.
 */
package app.exif.parser;

import app.image.frame2.AnimatedImage;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;

public class DirectDecoderFactory implements Resolver {
   @Override
   public BaseImage resolve(OffsetStream stream, PaintAttributes descriptor) {
      return AnimatedImage.decode(stream.getStream(), descriptor);
   }
}
