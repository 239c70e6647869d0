/*
 * Probes a stream with RawDecoder.decodeRaw and names ProcessFactory as the matching resolver;
 * getTimeMillis returns a fixed 65536. Unlike the EMF probe, it does not rewind the stream itself.
 */
package app.exif.parser;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;
import app.raw.decode.RawDecoder;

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
