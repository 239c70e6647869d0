package app.stream.codec;

import app.io.streams.AsyncStream;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.OffsetStream;

/**
 * Pairs a write format with the read that turns it back into a byte payload.
 */
public interface ChunkCodec {
   void write(byte[] data, AsyncStream stream);

   byte[] read(OffsetStream streamContainer);
}
