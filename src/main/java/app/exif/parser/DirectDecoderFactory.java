package app.exif.parser;

import app.image.frame2.AnimatedImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;

/**
 * Delegates to AnimatedImage.decode with the underlying stream and the caller's descriptor.
 */
public class DirectDecoderFactory implements Resolver {
   @Override
   public BaseImage resolve(OffsetStream stream, PaintAttributes descriptor) {
      return AnimatedImage.decode(stream.getStream(), descriptor);
   }
}
