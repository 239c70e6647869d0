/*
 * Reads a bit stream most significant bit first from a byte array. Every call shares one cursor,
 * the first entry of a RangeState array, which holds the buffer, its start and exclusive end, the
 * read position, a 16-bit byte window and the number of bits left in the current byte. init must
 * run before any read. readBit pulls in one byte at a time through refill, and readBits,
 * countOnes, decodeLength and scanTree are all built on readBit. alignToByte drops whatever bits
 * are left in the current byte.
 */
package image.jpeg2000.tile;

import app.codec.stream.ListNode;
import app.codec.stream.PrecinctBounds;
import app.collections3.ArrayStack;

public final class RangeDecoder {
   // Collects the path from the leaf at the given index up to the root, then decodes it top-down;
   // returns 1 if the leaf's value is below the threshold.
   public static int scanTree(RangeState[] state, PrecinctBounds[] bounds, long index, int threshold) {
      ArrayStack stack = new ArrayStack();
      // The leaf is fetched from the entries of bounds[0], with the long index cast to int.
      ListNode node = (ListNode)bounds[0].getEntries().getAt((int)index);

      while(node.getNext() != null) {
         stack.push(node);
         node = node.getNext();
      }

      int low = 0;

      while(true) {
         int value;
         // A node's stored value is raised to at least the value its parent just decoded.
         if(low > node.getIndex()) {
            value = low;
            node.setIndex(low);
         } else {
            value = node.getIndex();
         }

         // Each 0 bit increments the value. A 1 bit sets the size to the current value, which ends
         // the loop because the value is then no longer below the size.
         while(value < threshold && value < node.getSize()) {
            if(readBits(state, 1L) == 1) {
               node.setSize(value);
            } else {
               ++value;
            }
         }

         node.setIndex(value);
         // An empty stack means the leaf itself has just been decoded.
         if(stack.size() == 0) {
            if(node.getSize() < threshold) {
               return 1;
            }

            return 0;
         }

         node = (ListNode)stack.pop();
         low = value;
      }
   }

   public static int readBit(RangeState[] state) {
      if(state[0].getBits() == 0) {
         refill(state);
      }

      state[0].setBits(state[0].getBits() - 1);
      // The bit count is decremented before the shift, so bits come out from the highest remaining
      // position down to 0.
      return (state[0].getCurrent() >> state[0].getBits() & 1) != 0?1:0;
   }

   // Reads the given number of bits, most significant bit first.
   public static int readBits(RangeState[] state, long count) {
      // The count is treated as unsigned 32-bit and the loop stops when bit wraps below zero. For
      // count 3 it reads bits 2, 1 and 0. For count 0 the start wraps to 0xFFFFFFFF, nothing is
      // read and 0 is returned.
      count &= 4294967295L;
      int result = 0;
      long start = count - 1L & 4294967295L;

      for(long bit = start; (bit & 4294967295L) < count; bit = bit - 1L & 4294967295L) {
         result |= readBit(state) << (int)bit;
      }

      return result;
   }

   public static void init(RangeState[] state, byte[] data, int offset, int length) {
      state[0].setStart(offset);
      // The end is exclusive: offset plus length.
      state[0].setEnd(length + offset);
      state[0].setPos(offset);
      state[0].setCurrent(0);
      state[0].setBits(0);
      state[0].setBuffer(data);
   }

   public static long bytesUsed(RangeState state) {
      return (long)(state.getPos() - state.getStart());
   }

   public static long countOnes(RangeState[] state) {
      long count;
      // Counts consecutive 1 bits and also consumes the 0 bit that ends the run.
      for(count = 0L; readBits(state, 1L) == 1; ++count) {
         ;
      }

      return count;
   }

   // Loads the next byte; after a 0xFF byte only 7 bits of the following byte are used.
   private static boolean refill(RangeState[] state) {
      // The previous byte moves into the high half of the window, so a value of 0xFF00 shows that
      // the previous byte was 0xFF. Past the end, the low byte stays zero and later reads give 0
      // bits.
      state[0].setCurrent(state[0].getCurrent() << 8 & '\uffff');
      state[0].setBits(state[0].getCurrent() == '\uff00'?7:8);
      if(state[0].getPos() >= state[0].getEnd()) {
         return false;
      } else {
         int pos = state[0].getPos();
         state[0].setPos(pos + 1);
         state[0].setCurrent(state[0].getCurrent() | state[0].getBuffer()[pos] & 255);
         return true;
      }
   }

   /**
    * The code maps 0 to 1 and 10 to 2. After 11, a 2-bit field of 0..2 gives 3..5, a 5-bit field
    * of 0..30 gives 6..36, and otherwise a 7-bit field gives 37..163. For example, the bits 1111
    * 00000 decode to 6.
    */
   public static int decodeLength(RangeState[] state) {
      if(readBits(state, 1L) == 0) {
         return 1;
      } else if(readBits(state, 1L) == 0) {
         return 2;
      } else {
         int prefix = readBits(state, 2L);
         if(prefix != 3) {
            return prefix + 3;
         } else {
            int extra = readBits(state, 5L);
            if(extra != 31) {
               return extra + 6;
            } else {
               extra = readBits(state, 7L);
               return extra + 5*7 + 2;
            }
         }
      }
   }

   /**
    * If the last byte was 0xFF, the following byte is loaded and its bits are dropped too. The
    * method returns false when no byte remains for that.
    */
   public static boolean alignToByte(RangeState[] state) {
      state[0].setBits(0);
      if((state[0].getCurrent() & 255) == 255) {
         if(!refill(state)) {
            return false;
         }

         state[0].setBits(0);
      }

      return true;
   }
}
