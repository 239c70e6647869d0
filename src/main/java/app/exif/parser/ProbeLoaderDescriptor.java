package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintSource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;
import app.raw.decode.RawDecoder;

/**
 * Detection is delegated entirely to RawDecoder.decodeRaw; matching streams are decoded by
 * ProcessFactory.
 */
public class ProbeLoaderDescriptor implements PaintSource {
   @Override
   public boolean render(OffsetStream stream, PaintAttributes result) {
      return RawDecoder.decodeRaw(stream);
   }

   @Override
   public Resolver getStyle() {
      return new ProcessFactory();
   }

   @Override
   public long getTimeMillis() {
      return 65536L;
   }
}
