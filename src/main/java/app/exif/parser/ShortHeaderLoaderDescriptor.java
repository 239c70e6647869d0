package app.exif.parser;

import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintAttributes;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.PaintSource;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Resolver;
import app.imaging.codec.Jp2Decoder;

public class ShortHeaderLoaderDescriptor implements PaintSource {
   @Override
   public boolean render(OffsetStream stream, PaintAttributes result) {
      // readHeader writes the bit depth here; this probe only needs the boolean result, so it is
      // discarded.
      int[] tmpBpp = new int[]{0};
      return Jp2Decoder.readHeader(stream.getStream(), false, tmpBpp);
   }

   @Override
   public Resolver getStyle() {
      return new ArchiveLoader();
   }

   @Override
   public long getTimeMillis() {
      return 512L;
   }
}
