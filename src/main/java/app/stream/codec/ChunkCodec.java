/*
 * Contract for writing bytes to a stream as chunks and reading them back.
 */
package app.stream.codec;

import app.io.streams.AsyncStream;
import lib.common.geometry.OffsetStream;

public interface ChunkCodec {
   void write(byte[] data, AsyncStream stream);

   byte[] read(OffsetStream streamContainer);
}
