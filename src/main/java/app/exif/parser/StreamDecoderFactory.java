package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.BaseImage;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;
import dicom.reader.EmfImage;

/**
 * Builds an EmfImage from the stream's input stream and passes the context along.
 */
public class StreamDecoderFactory implements Resolver {
   @Override
   public BaseImage resolve(OffsetStream stream, PaintAttributes context) {
      return new EmfImage(stream.asInputStream(), context);
   }
}
