/*
 * A chunked buffer for any element type. It reads and writes single elements through an
 * ArrayAccessor built from the element type and default value.
 */
package io.buffer.chunked;

import app.cache.policy.CacheSettings;
import app.codec.arrays.ArrayAccessor;

public final class ChunkHandler<T> extends ChunkedBuffer {
   private ArrayAccessor<T> accessor;

   public ChunkHandler(int arraySize, CacheSettings settings, Class elementType, Object defaultValue) {
      super(arraySize, settings, elementType, defaultValue);
      this.accessor = new ArrayAccessor<>(elementType, defaultValue);
   }

   public final void set(int index, Object value) {
      this.checkIndex(index);
      int chunkLength = this.chunkSize;
      int chunkIndex = index / chunkLength;
      int offset = index % chunkLength;
      Chunk chunk = this.backing.getBuffer(chunkIndex);
      // Holding the chunk's lock across loadBuffer and the write makes them one step for other
      // threads that lock the same chunk.
      synchronized(chunk) {
         this.backing.loadBuffer(chunk, chunkIndex);
         this.accessor.set(chunk.getValue(), offset, (T)value);
      }
   }

   public final Object get(int index) {
      this.checkIndex(index);
      int chunkLength = this.chunkSize;
      int chunkIndex = index / chunkLength;
      int offset = index % chunkLength;
      Chunk chunk = this.backing.getBuffer(chunkIndex);
      synchronized(chunk) {
         // Reading uses ensureLoaded rather than loadBuffer, as getByte does, and leaves it to the
         // accessor what an unloaded chunk reads as.
         this.backing.ensureLoaded(chunk, chunkIndex);
         return this.accessor.get(chunk.getValue(), offset);
      }
   }
}
