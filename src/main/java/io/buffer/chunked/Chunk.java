/*
 * Holds one chunk of a chunked buffer: its array, an offset, a lock flag and a timestamp. The
 * chunk array is handed to the swap buffer.
 */
package io.buffer.chunked;

public class Chunk {
   private long offset;
   private Object value;
   private boolean locked;
   private long timestamp;

   public final <T> void setValue(T value) {
      this.value = value;
   }

   /**
    * The cast is unchecked, so a wrong type argument fails only where the result is used.
    */
   public final <T> T getValue() {
      return (T)this.value;
   }

   public final void setOffset(long offset) {
      this.offset = offset;
   }

   public final void setTimestamp(long timestamp) {
      this.timestamp = timestamp;
   }

   public final void setLocked(boolean locked) {
      this.locked = locked;
   }

   public final long getTimestamp() {
      return this.timestamp;
   }

   public final long getOffset() {
      return this.offset;
   }

   public final boolean isLocked() {
      return this.locked;
   }
}
