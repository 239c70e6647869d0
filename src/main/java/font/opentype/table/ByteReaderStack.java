/*
 * Keeps a stack of windows over byte arrays, each one a start and a length into an array, and
 * byteAt reads relative to the top window's start. push either reuses a frame left by an earlier
 * pop or appends a new one. frameCount tracks the highest frame index ever allocated.
 */
package font.opentype.table;

import app.array.IndexOutOfRangeException;
import app.collections.dictionary.ObjectList;

final class ByteReaderStack {
   private ObjectList<ByteReaderStack.ByteReaderFrame> frames = new ObjectList<>();
   private int frameIndex = -1;
   private int frameCount = -1;

   public ByteReaderStack() {
   }

   public ByteReaderStack(byte[] bytes) {
      this.push(bytes);
   }

   public ByteReaderStack(byte[] bytes, int start, int length) {
      this.push(bytes, start, length);
   }

   private ByteReaderStack.ByteReaderFrame currentFrame() {
      return this.frames.getAt(this.frameIndex);
   }

   /**
    * Only the upper bound is checked: after push(bytes, 10, 4), byteAt(2) reads bytes[12] and
    * byteAt(4) throws.
    */
   public final byte byteAt(int index) {
      if (index >= this.currentFrame().length) {
         throw new IndexOutOfRangeException();
      } else {
         return this.currentFrame().bytes[this.currentFrame().start + index];
      }
   }

   /**
    * The bottom frame is never popped, so a pop with one frame or with no frames does nothing.
    */
   public final void pop() {
      if (this.frameIndex > 0) {
         --this.frameIndex;
      }

   }

   public final long length() {
      return (long)this.frames.getAt(this.frameIndex).length;
   }

   // frames are reused after a pop instead of being allocated again
   public final void push(byte[] bytes, int start, int length) {
      if (this.frameIndex < this.frameCount) {
         ++this.frameIndex;
      } else {
         ++this.frameIndex;
         ++this.frameCount;
         this.frames.add3(new ByteReaderStack.ByteReaderFrame((byte)0));
      }

      this.currentFrame().bytes = bytes;
      this.currentFrame().start = start;
      this.currentFrame().length = length;
   }

   public final void push(byte[] bytes) {
      this.push(bytes, 0, bytes.length);
   }

   static final class ByteReaderFrame {
      public int length;
      public byte[] bytes;
      public int start;

      private ByteReaderFrame() {
      }

      ByteReaderFrame(byte ignored) {
         this();
      }
   }
}
