/*
 * Reads an EPS image by trying two pooled parsers in turn, the binary one first and then the
 * stream one. It throws when neither returns a result.
 */
package app.preview.parse;

import app.dex.util.access.TypeUtil;
import app.exceptions.InvalidOperationException;
import app.io.streams.AsyncStream;
import imaging.eps.model.ArchiveEntry;
import imaging.eps.model.ByteRecord;
import imaging.eps.model.EpsImage;

public class EpsReader {
   private static ByteRecord acquireStreamData(AsyncStream stream) {
      PreviewParser parser = PoolManager.obtainStreamData();

      // The parser goes back to the pool even when parse throws, so a failed read still returns
      // it.
      try {
         return TypeUtil.castAs(parser.parse(stream), ByteRecord.class);
      } finally {
         PoolManager.releaseStreamData(parser);
      }
   }

   private static ArchiveEntry acquireEpsData(AsyncStream stream) {
      EpsBinaryParser parser = PoolManager.obtainEpsData();

      try {
         return TypeUtil.castAs(parser.parse(stream), ArchiveEntry.class);
      } finally {
         PoolManager.releaseEpsData(parser);
      }
   }

   public EpsImage readEps(AsyncStream stream) {
      // Rewinds so the first parser starts at the beginning of the stream.
      stream.setPosition(0L);
      EpsImage image = acquireEpsData(stream);
      // fall back to the other subformat parser when the first one finds nothing
      if(image == null) {
         image = acquireStreamData(stream);
      }

      if(image == null) {
         throw new InvalidOperationException("Provided stream doesn't contain any supported EPS subformat data");
      }

      return image;
   }
}
