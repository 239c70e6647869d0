package app.lzw;

import app.array.NotImplementedFailure;
import app.bitstream.BitBuffer;
import app.collections.GrowableList;
import app.files.stream.AsyncStream;
import app.files.stream.ByteArrayStream;
import belvivia.core.impl.internal.filters.Filter;

public final class LzwDecoder implements Filter {
   private GrowableList table = new GrowableList();
   private int codeSize = 9;

   /**
    * Returns a new array one byte longer; the input array is left unchanged.
    */
   private static byte[] appendByte(byte[] bytes, byte value) {
      ByteArrayStream stream = new ByteArrayStream(bytes.length);
      stream.write(bytes, 0, bytes.length);
      stream.writeByte(value);
      return stream.toArray();
   }

   // Adds a table entry (up to 4096 entries) and widens the code size once the table reaches 511, 1023 or 2047 entries.
   private void updateCodeSize(byte[] entry) {
      if (this.table.size() >= 4096) {
         return;
      }

      this.table.append(entry);
      int size = this.table.size();
      // Widening comes one entry early: with 511 entries the next code is already read with 10
      // bits.
      switch(size) {
         case 511:
            this.codeSize = 10;
            break;
         case 1023:
            this.codeSize = 11;
            break;
         case 2047:
            this.codeSize = 12;
      }

   }

   // Fills the table with the 256 single bytes plus the clear (256) and end (257) codes.
   private void resetTable() {
      this.table.clear();

      for(int value = 0; value < 256; ++value) {
         this.table.append(new byte[]{(byte)value});
      }

      // Non-byte placeholders keep codes 256 and 257 occupied, so the first learned entry is 258.
      this.table.append("clear-table");
      this.table.append("EOD");
      this.codeSize = 9;
   }

   @Override
   public final int getCode() {
      return 1;
   }

   @Override
   public final void apply(AsyncStream source, AsyncStream destination, int flags, Object... parameters) {
      // More than two filter parameters are rejected.
      if (parameters != null && parameters.length > 2) {
         throw new NotImplementedFailure();
      } else {
         // Decoding always reads the source from offset 0 and writes the destination from offset
         // 0.
         source.seek(0L, 0);
         destination.seek(0L, 0);
         BitBuffer reader = new BitBuffer(source);
         reader.seek(0L, 0);
         this.resetTable();
         int previousCode = -1;

         // Stops on a short read at the end of input or on the end code 257. Output written so far
         // is kept.
         for(int[] code = new int[]{0}; reader.readUInt(code, 0, this.codeSize) == this.codeSize && code[0] != 257; previousCode = code[0]) {
            byte[] entry;
            if (code[0] == 256) {
               this.resetTable();
               // After a clear, the next code must be a single byte. No entry is learned for it.
               if (reader.readUInt(code, 0, this.codeSize) != this.codeSize || code[0] >= 256) {
                  break;
               }

               entry = (byte[])this.table.getItem(code[0]);
            } else if (code[0] < this.table.size()) {
               entry = (byte[])this.table.getItem(code[0]);
               if (previousCode >= 0) {
                  byte[] previous = (byte[])this.table.getItem(previousCode);
                  this.updateCodeSize(appendByte(previous, entry[0]));
               }
            } else {
               // A code beyond the next free slot, or one with no previous code, ends decoding without an error.
               if (code[0] != this.table.size() || previousCode < 0) {
                  break;
               }

               // Code not yet in the table: previous entry followed by its own first byte
               byte[] previous = (byte[])this.table.getItem(previousCode);
               // For example, previous bytes 41 42 give 41 42 41.
               entry = appendByte(previous, previous[0]);
               this.updateCodeSize(entry);
            }

            destination.write(entry, 0, entry.length);
         }

      }
   }
}
