/*
 * Implements ChunkCodec with the GIF sub-block helpers. write rejects a null data or stream
 * argument with ArgumentNullException before it writes. read rejects a null container and then
 * returns the bytes that the helper collects.
 */
package app.stream.codec;

import lib.media.imaging.core.impl.common.gif.GifStreamUtils;
import lib.common.geometry.OffsetStream;
import app.exceptions.ArgumentNullException;
import app.io.streams.AsyncStream;

public class DefaultChunkCodec implements ChunkCodec {
   @Override
   public void write(byte[] data, AsyncStream stream) {
      if (data == null) {
         throw new ArgumentNullException("data");
      } else if (stream == null) {
         throw new ArgumentNullException("stream");
      } else {
         GifStreamUtils.writeSubBlocks(data, stream);
      }
   }

   @Override
   public byte[] read(OffsetStream streamContainer) {
      if (streamContainer == null) {
         throw new ArgumentNullException("streamContainer");
      } else {
         return GifStreamUtils.readSubBlocksFrom(streamContainer);
      }
   }
}
