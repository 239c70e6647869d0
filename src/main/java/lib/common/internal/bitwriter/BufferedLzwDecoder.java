/*
 * Reads variable-width LZW codes, most significant bit first, from byte blocks fetched from a
 * BufferProvider, and loads the next block when the current one runs out. A block with nonzero
 * height stops reading, and its label is returned with enabled cleared.
 */
package lib.common.internal.bitwriter;

import app.buffer.view.BufferProvider;
import app.buffer.view.ImageData;
import app.buffer.view.NamedEntry;
import app.exceptions.ArgumentNullException;

public class BufferedLzwDecoder extends LzwDecoder {

   private final BufferProvider reader;
   private int inputLength;
   private byte[] inputBuffer;
   private int inputPos;
   private int bitBuffer;
   /**
    * After each readCode call, 8 - bitsLeft is the number of low bitBuffer bits held over for the
    * next code.
    */
   private int bitsLeft = 8;


   public BufferedLzwDecoder(BufferProvider bufferReader, int tableBitsSize) {
      super(tableBitsSize, 2);
      if (bufferReader == null) {
         throw new ArgumentNullException("bufferReader");
      } else {
         this.reader = bufferReader;
      }
   }

   @Override
   protected final int adjustCode(int code) {
      return code - 1;
   }

   @Override
   protected final NamedEntry readCode() {
      this.bitsLeft += this.getCodeBits();
      NamedEntry result = new NamedEntry();
      result.enabled = true;

      // With bitsLeft at 8 and 9-bit codes, 17 drops to 9 and then to 1, and the shift by 7 below
      // takes the top 9 of the 16 buffered bits.
      while (this.bitsLeft > 8) {
         if (this.inputPos < this.inputLength) {
            this.bitBuffer = this.bitBuffer << 8 | this.inputBuffer[this.inputPos++] & 255;
            this.bitsLeft -= 8;
         } else {
            ImageData block = this.reader.getBuffer();
            if (block.height != 0) {
               result.enabled = false;
               result.label = block.label;
               break;
            }

            this.inputBuffer = block.pixels;
            this.inputLength = block.width;
            this.inputPos = 0;
         }
      }

      result.index = this.bitBuffer >> 8 - this.bitsLeft & this.getCodeMask();
      return result;
   }
}
