/*
 * Probes a stream by having Jp2Decoder.readHeader parse its header, discarding the bit depth
 * written into a one-element array. It names ArchiveLoader as the resolver and reports a fixed
 * 512.
 */
package app.exif.parser;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;
import app.imaging.codec.Jp2Decoder;

public class ShortHeaderLoaderDescriptor implements PaintSource {
   @Override
   public boolean render(OffsetStream stream, PaintAttributes result) {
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
