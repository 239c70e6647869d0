/*
 * Probes a stream for EMF+ content with EmfRecordReader and, through getStyle, names
 * DecoderFactory as the resolver to use; getTimeMillis returns a fixed 4096.
 */
package app.exif.parser;

import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;
import lib.common.geometry.Resolver;
import app.bytecode.frames.EmfRecordReader;
import app.net.log.Log2;
import app.arrays.dynamic.SystemStrings;

public class EmfLoaderDescriptor implements PaintSource {
   @Override
   public boolean render(OffsetStream stream, PaintAttributes result) {
      boolean ret = false;

      try {
         stream.rewind();
         EmfRecordReader reader = new EmfRecordReader(stream);
         ret = reader.detectEmfPlus();
      } catch (RuntimeException e) {
         Log2.info(SystemStrings.concatAll("Exception on EmfLoaderDescriptor.CanLoad: ", e.toString()));
      }

      // This runs after a true result, a false result or a logged RuntimeException alike, so the
      // stream is always left at its start.
      stream.rewind();
      return ret;
   }

   @Override
   public Resolver getStyle() {
      return new DecoderFactory();
   }

   @Override
   public long getTimeMillis() {
      return 4096L;
   }
}
