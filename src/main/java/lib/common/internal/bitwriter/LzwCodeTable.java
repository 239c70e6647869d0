/*
 * Keeps the code-size bookkeeping for an LZW table: the clear and end codes, the first free code,
 * the current code width and mask, and a nextCode value. nextCode is recomputed whenever the width
 * is reset, raised or refreshed. Widths stay between 2 and 12 bits, and every nextCode result
 * passes through adjustCode, which subclasses may override.
 */
package lib.common.internal.bitwriter;

import app.exceptions.ArgumentOutOfRangeException;
import app.arrays.dynamic.SystemStrings;

abstract class LzwCodeTable {

   private final int clearCode;
   private final int endCode;
   private final int firstFreeCode;
   private int codeBits;
   private int nextCode;
   private int codeMask;
   private final int padBits;
   private int minCodeSize;


   protected LzwCodeTable(int tableBitsSize, int padBits) {
      this.minCodeSize = 0;
      // Only sizes 2 to 8 pass: a size of 1 sets minCodeSize to 2 but still fails the later
      // below-2 check.
      if (tableBitsSize > 8) {
         throw new ArgumentOutOfRangeException("tableBitsSize", "Too big code size. The maximal allowed is 8 bits.");
      } else if (tableBitsSize <= 0) {
         throw new ArgumentOutOfRangeException("tableBitsSize", "Too small code size. The minimal allowed is 1 bit.");
      } else {
         this.minCodeSize = tableBitsSize;
         if (tableBitsSize == 1) {
            this.minCodeSize = 2;
         }

         int startCodeBits = tableBitsSize + 1;
         if (startCodeBits > 12) {
            throw new ArgumentOutOfRangeException("tableBitsSize", SystemStrings.formatString("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits", Integer.valueOf(12)));
         } else if (tableBitsSize < 2) {
            throw new ArgumentOutOfRangeException("tableBitsSize", "Too small code size. The minimal allowed is 2 bits.");
         }

         // For size 8 this gives 9-bit codes, mask 511, clear code 256, end code 257 and first
         // free code 258.
         this.codeBits = startCodeBits;
         this.codeMask = (1 << this.codeBits) - 1;
         this.clearCode = 1 << tableBitsSize;
         this.endCode = this.clearCode + 1;
         this.firstFreeCode = this.endCode + 1;
         this.padBits = padBits;
      }
   }

   protected final int getNextCode() {
      return this.nextCode;
   }

   protected final int getCodeBits() {
      return this.codeBits;
   }

   public int getClearCode() {
      return this.clearCode;
   }

   protected final int getCodeMask() {
      return this.codeMask;
   }

   protected final void resetCodeBits() {
      int initBits = this.minCodeSize + 1;
      this.setCodeBits(initBits > 12?12:initBits);
      // nextCode is the count of codes from firstFreeCode up to the width limit, passed through
      // adjustCode: 9 bits gives 512 - 258 = 254.
      this.nextCode = this.adjustCode((1 << this.codeBits) - this.firstFreeCode);
   }

   protected final void updateNextCode() {
      this.nextCode = this.adjustCode((1 << this.codeBits) - this.firstFreeCode);
   }

   protected int adjustCode(int code) {
      return code;
   }

   public int getEndCode() {
      return this.endCode;
   }

   public int getPadBits() {
      return this.padBits;
   }

   protected final void setCodeBits(int value) {
      if (value > 12) {
         throw new ArgumentOutOfRangeException("value", SystemStrings.formatString("Too big code size. The maximal allowed is {0} bits. LZW does not allow compression sizes to be greater than {0} bits", Integer.valueOf(12)));
      } else if (value < 2) {
         throw new ArgumentOutOfRangeException("value", "Too small code size. The minimal allowed is 2 bits.");
      } else {
         // The mask is rebuilt only when the width changes, which keeps it equal to 2^codeBits -
         // 1.
         if (this.codeBits != value) {
            this.codeBits = value;
            this.codeMask = (1 << this.codeBits) - 1;
         }

      }
   }

   public int getMinCodeSize() {
      return this.minCodeSize;
   }

   public int getFirstFreeCode() {
      return this.firstFreeCode;
   }

   protected final void increaseCodeSize() {
      int bitsPlusOne = this.codeBits + 1;
      // Growth stops at 12 bits; once there, further calls leave the width at 12, and for size 8
      // nextCode stays at 4096 - 258 = 3838 before adjustCode.
      this.setCodeBits(bitsPlusOne > 12?12:bitsPlusOne);
      this.nextCode = this.adjustCode((1 << this.codeBits) - this.firstFreeCode);
   }
}
