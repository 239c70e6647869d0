/*
 * Stores a fixed-length array as a row of chunks held by a swap buffer, so each element index maps
 * to a chunk and an offset inside it. The constructor sizes the chunks from the cache settings and
 * hands the chunk array to the swap buffer. Bulk copies work in three layers: RegionIterator walks
 * a range chunk by chunk, SplitCursor pairs those pieces with pieces of the other side, and
 * copyRegions moves each pair with a raw array copy. Subclasses do single-element access through
 * checkIndex, chunkSize and backing.
 */
package io.buffer.chunked;

import app.array.view.ArrayView;
import app.array.view.ArraySplitView;
import app.array.view.FallbackArrayView;
import app.array.view.LazyValue;
import app.array.view.ObjectArrayView;
import app.array.view.SplitResult;
import app.arrays.dynamic.Disposable2;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Maths;
import cache.buffer.swap.AbstractSwapBuffer;
import cache.buffer.swap.SwapBufferFactory;
import app.cache.policy.CacheSettings;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import app.mapping.Cursor2;
import app.mapping.GenericList;
import app.mapping.Traversable;
import app.util.locks.ClassSizeUtil;

import java.util.Iterator;

public class ChunkedBuffer<T> implements Disposable2 {
   /**
    * Element count, fixed at construction.
    */
   private int size;
   public final AbstractSwapBuffer backing;
   /**
    * Elements per chunk, capped at size. Every chunk but the last holds this many, and index /
    * chunkSize picks the chunk.
    */
   public int chunkSize;
   /**
    * One Chunk per slot, handed to the swap buffer at construction.
    */
   private Chunk[] chunks;

   public ChunkedBuffer(int arraySize, CacheSettings settings, Class elementType, Object defaultValue) {
      if(arraySize < 0) {
         throw new ArgumentOutOfRangeException("arraySize", "array size is less than zero.");
      } else {
         if(settings == null) {
            settings = CacheSettings.createDefault();
         }

         int itemSize = ClassSizeUtil.sizeOf(elementType);
         // Each chunk must hold at least one element, so the limit from getOptions must cover one
         // item.
         if(settings.getOptions() < itemSize) {
            throw new ArgumentOutOfRangeException("MaxBufferSize", "Maximum buffer size is less than item size.");
         } else {
            this.size = arraySize;
            this.chunkSize = settings.getOptions() / itemSize;
            if(this.chunkSize > this.size) {
               this.chunkSize = this.size;
            }

            // one chunk per full chunk, plus one for a partial remainder
            int chunkCount;
            if(this.chunkSize > 0) {
               // For example, a limit of 4096 and an item size of 4 give chunkSize 1024. An array
               // of 2500 then needs 2 full chunks plus 1 for the 452 left over, 3 in all. An empty
               // array gives chunkSize 0 and no chunks.
               chunkCount = arraySize / this.chunkSize + Maths.signInt(arraySize % this.chunkSize);
            } else {
               chunkCount = 0;
            }

            this.chunks = new Chunk[chunkCount];

            for(int i = 0; i < chunkCount; ++i) {
               this.chunks[i] = new Chunk();
            }

            this.backing = SwapBufferFactory.createSwapBuffer(elementType, settings, this.chunks, this.chunkSize);
            // The default value is kept as the swap buffer's key, which getBacking and
            // BitPackingWriter.getByte read back.
            this.backing.setKey(defaultValue);
         }
      }
   }

   private static <T> Traversable<ArrayView> singleRegion(Object array, int offset, int length) {
      GenericList<ArrayView> regions;
      (regions = new GenericList<ArrayView>()).add(new ObjectArrayView(array, offset, length));
      return regions;
   }

   // copies element by element from the source regions into the target regions
   private static void copyRegions(Traversable<ArrayView> source, Traversable<ArrayView> target) {
      // Data flows from source (left) to target (right), and the copy ends when either side runs
      // out of range.
      Cursor2 cursor = (new ChunkedBuffer.SplitCursor(source, target)).iterator_2();

      try {
         while(cursor.hasNext()) {
            SplitResult pair = (SplitResult)cursor.next();
            // The source piece's elements are locked before the target's, and both stay locked for
            // the raw copy.
            synchronized(pair.left.getElements()) {
               synchronized(pair.right.getElements()) {
                  DynamicArray.copyRaw(pair.left.getArray(), pair.left.offset, pair.right.getArray(), pair.right.offset, pair.position);
               }
            }
         }

      } finally {
         if(TypeUtil.isInstanceOf(cursor, Disposable2.class)) {
            cursor.dispose();
         }

      }
   }

   public static void copyRange(ChunkedBuffer source, int sourceIndex, ChunkedBuffer target, int targetIndex, int length) {
      // The source regions use isWrite true and the target regions false, the same pairing
      // copyFrom and copyTo use for the buffer side.
      Traversable sourceRegions = source.regionIterator(sourceIndex, length, true);
      Traversable targetRegions = target.regionIterator(targetIndex, length, false);
      copyRegions(sourceRegions, targetRegions);
   }

   public final int size() {
      return this.size;
   }

   public final void copyFrom(int index, Object array, int arrayOffset, int length) {
      // Here the buffer is the source: elements from index onward are copied into array starting
      // at arrayOffset.
      copyRegions(this.regionIterator(index, length, true), singleRegion(array, arrayOffset, length));
   }

   public final Traversable<ArrayView> regionIterator(int index, int length, boolean isWrite) {
      return new ChunkedBuffer.RegionIterator(this, index, length, isWrite);
   }

   public final Object getBacking() {
      return this.backing.getKey();
   }

   final void checkIndex(int index) {
      // An empty buffer rejects every index.
      if(index < 0 || index >= this.size) {
         throw new ArgumentOutOfRangeException("itemIndex", "item index is out of range.");
      }
   }

   public final void dispose() {
      // Disposal only releases the swap buffer.
      this.backing.dispose();
   }

   public final void copyOut(int index, Object array, int arrayOffset, int length) {
      copyFrom(index, array, arrayOffset, length);
   }

   public final void copyTo(int index, Object array, int arrayOffset, int length) {
      // Here the caller's array is the source and this buffer the target, the reverse of copyFrom
      // and copyOut.
      copyRegions(singleRegion(array, arrayOffset, length), this.regionIterator(index, length, false));
   }

   static final class RegionIterator implements Traversable<ArrayView>, Cursor2 {
      private int remaining;
      private final LazyValue lazyBuffer;
      private int chunkIndex;
      private int offsetInChunk;
      private int startChunk = 0;
      private int startOffset = 0;
      private final int totalLength;
      private final boolean isWrite;
      private ArrayView current;

      public RegionIterator(ChunkedBuffer buffer, int index, int length, boolean isWrite) {
         int[] chunkOut = {0};
         int[] offsetOut = {0};
         int chunkLength = buffer.chunkSize;
         chunkOut[0] = index / chunkLength;
         offsetOut[0] = index % chunkLength;
         this.startChunk = chunkOut[0];
         this.startOffset = offsetOut[0];
         this.totalLength = length;
         this.isWrite = isWrite;
         this.lazyBuffer = new LazyValue(buffer);
         // reset builds the walk state from the stored start values, so calling reset again
         // restarts the walk.
         this.reset();
      }

      /**
       * The iterator holds nothing of its own to release.
       */
      public final void dispose() {
      }

      // yields the part of the range that lies in the next chunk
      public final boolean hasNext() {
         // Each call advances by a count equal to the rest of the range or the room left in the
         // chunk, whichever is smaller. For example, chunkSize 1024, index 1000 and length 100
         // give 24 elements from chunk 0 at offset 1000, then 76 from chunk 1 at offset 0.
         if(this.remaining <= 0) {
            return false;
         } else {
            int count = Maths.minInt(this.remaining, this.lazyBuffer.source.chunkSize - this.offsetInChunk);
            // isWrite picks the view type: FallbackArrayView when true, ArraySplitView otherwise.
            this.current = this.isWrite?new FallbackArrayView(this.lazyBuffer, this.chunkIndex, this.offsetInChunk, count):new ArraySplitView(this.lazyBuffer, this.chunkIndex, this.offsetInChunk, count);
            ++this.chunkIndex;
            this.offsetInChunk = 0;
            this.remaining -= count;
            return true;
         }
      }

      public final Cursor2<ArrayView> iterator_2() {
         return this;
      }

      public final Cursor2<ArrayView> iterator() {
         return this.iterator_2();
      }

      public final Object next() {
         // Returns the piece made by the last hasNext, so hasNext must come before each next, and
         // calling hasNext twice skips a piece.
         return this.current;
      }

      public final void remove() {
         throw new UnsupportedOperationException();
      }

      public final void reset() {
         this.remaining = this.totalLength;
         this.chunkIndex = this.startChunk;
         this.offsetInChunk = this.startOffset;
         this.current = null;
      }
   }

   static final class SplitCursor implements Traversable<SplitResult>, Cursor2 {
      private final Cursor2<ArrayView> leftCursor;
      private final Cursor2<ArrayView> rightCursor;
      private ArrayView leftCurrent;
      private ArrayView rightCurrent;
      private SplitResult current;

      public SplitCursor(Traversable<ArrayView> left, Traversable<ArrayView> right) {
         this.leftCursor = left.iterator_2();
         this.rightCursor = right.iterator_2();
      }

      public final void dispose() {
         this.leftCursor.dispose();
         this.rightCursor.dispose();
      }

      // pairs up equally long pieces of the left and right regions
      public final boolean hasNext() {
         // The first call takes one piece from each side; later calls keep the leftovers from the
         // previous split.
         if(this.current == null) {
            if(!this.leftCursor.hasNext() || !this.rightCursor.hasNext()) {
               return false;
            }

            this.leftCurrent = this.leftCursor.next();
            this.rightCurrent = this.rightCursor.next();
         }

         if(this.leftCurrent != null && this.rightCurrent != null) {
            // A side whose piece is used up moves on to its next piece; if it has none, the
            // pairing ends.
            if(this.leftCurrent.length <= 0) {
               if(!this.leftCursor.hasNext()) {
                  this.leftCurrent = null;
                  return false;
               }

               this.leftCurrent = this.leftCursor.next();
            }

            if(this.rightCurrent.length <= 0) {
               if(!this.rightCursor.hasNext()) {
                  this.rightCurrent = null;
                  return false;
               }

               this.rightCurrent = this.rightCursor.next();
            }

            // For example, source pieces of 24 and 76 against one target piece of 100 give a pair
            // of 24, then a pair of 76.
            int count = Maths.minInt(this.leftCurrent.length, this.rightCurrent.length);
            this.current = new SplitResult(this.leftCurrent.take(count), this.rightCurrent.take(count), count);
            this.leftCurrent = this.leftCurrent.drop(count);
            this.rightCurrent = this.rightCurrent.drop(count);
            return true;
         } else {
            return false;
         }
      }

      public final Cursor2<SplitResult> iterator_2() {
         return this;
      }

      public final Cursor2<SplitResult> iterator() {
         return this.iterator_2();
      }

      public final Object next() {
         return this.current;
      }

      public final void remove() {
         throw new UnsupportedOperationException();
      }
   }
}
