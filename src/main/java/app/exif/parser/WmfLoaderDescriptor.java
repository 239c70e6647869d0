/*
 * Probes a stream with BitPackingWriter.isDicomStream and names StreamDecoderFactory as its
 * resolver; getTimeMillis returns a fixed 8192.
 */
package app.exif.parser;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;
import app.imaging.core.lib.dicom.BitPackingWriter;

public class WmfLoaderDescriptor implements PaintSource {
   @Override
   public boolean render(OffsetStream stream, PaintAttributes result) {
      BitPackingWriter reader = new BitPackingWriter(stream.getStream());
      try {
         return reader.isDicomStream();
      } finally {
         reader.close();
      }
   }

   @Override
   public Resolver getStyle() {
      return new StreamDecoderFactory();
   }

   @Override
   public long getTimeMillis() {
      return 8192L;
   }
}
