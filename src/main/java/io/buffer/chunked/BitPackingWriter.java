/*
 * A chunked buffer of bytes with single-element get and set, each of which locks only the chunk
 * that holds the index.
 */
package io.buffer.chunked;

import app.cache.policy.CacheSettings;

public class BitPackingWriter extends ChunkedBuffer {
   public BitPackingWriter(int arraySize, CacheSettings settings, byte defaultValue) {
      super(arraySize, settings, byte.class, defaultValue);
   }

   public final void setByte(int index, byte value) {
      this.checkIndex(index);
      int chunkLength = this.chunkSize;
      // Splits the index into chunk and offset: with chunkSize 4096, index 10000 gives chunk 2,
      // offset 1808.
      int chunkIndex = index / chunkLength;
      int offset = index % chunkLength;
      Chunk chunk = this.backing.getBuffer(chunkIndex);
      synchronized(chunk) {
         this.backing.loadBuffer(chunk, chunkIndex);
         ((byte[])chunk.getValue())[offset] = value;
      }
   }

   public final byte getByte(int index) {
      this.checkIndex(index);
      int chunkLength = this.chunkSize;
      int chunkIndex = index / chunkLength;
      int offset = index % chunkLength;
      Chunk chunk = this.backing.getBuffer(chunkIndex);
      synchronized(chunk) {
         this.backing.ensureLoaded(chunk, chunkIndex);
         byte[] data;
         if((data = (byte[])chunk.getValue()) != null) {
            return data[offset];
         } else {
            return ((Byte)this.backing.getKey()).byteValue();
         }
      }
   }
}
