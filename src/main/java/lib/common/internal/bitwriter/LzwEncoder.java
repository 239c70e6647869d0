package lib.common.internal.bitwriter;

import lib.common.geometry.PixelSink;
import app.exceptions.ArgumentNullException;

public class LzwEncoder extends LzCompressor {

   private final PixelSink outputSink;
   private int bitBuffer;
   private byte[] outBuffer;
   private int bitCount;
   private int bufferPos;


   public LzwEncoder(PixelSink bufferProcessor, int tableBitsSize) {
      super(tableBitsSize, 2);
      this.outBuffer = new byte[255];
      if (bufferProcessor == null) {
         throw new ArgumentNullException("bufferProcessor");
      } else {
         this.outputSink = bufferProcessor;
      }
   }

   @Override
   protected final int adjustCode(int code) {
      return code - 1;
   }

   @Override
   protected final void emit(int value) {
      this.bitBuffer = this.bitBuffer << this.getCodeBits() | value;
      this.bitCount += this.getCodeBits();

      while (this.bitCount >= 8) {
         this.outBuffer[this.bufferPos++] = (byte)(this.bitBuffer >> this.bitCount - 8);
         if (this.bufferPos == this.outBuffer.length) {
            this.flushBuffer(this.bufferPos);
            this.bufferPos = 0;
            this.outBuffer[0] = 0;
         } else {
            this.outBuffer[this.bufferPos] = 0;
         }

         this.bitCount -= 8;
      }

   }

   @Override
   public void emitNode(int code) {
      super.emitNode(code);
      this.emit(this.getEndCode()); // End code
      if (this.bufferPos > 0) {
         this.flushBuffer(this.bufferPos);
      }

      this.bufferPos = 0;
      this.outBuffer[this.bufferPos] = 0;
      if (this.bitCount > 0) {
         this.outBuffer[this.bufferPos++] = (byte)(this.bitBuffer << 8 - this.bitCount);
         this.outBuffer[this.bufferPos] = 0;
      }

      this.outputSink.write(this.outBuffer, this.bufferPos);
      this.outputSink.writeRow(code);
      this.bitCount = 0;
      this.bufferPos = 0;
      this.outBuffer[0] = 0;
      this.bitBuffer = 0;
   }

   private void flushBuffer(int bufferLength) {
      this.outputSink.write(this.outBuffer, bufferLength);
   }

   /**
    * Ends the current chunk, as emitNode does.
    */
   public void emitCode(int code) {
      this.emitNode(code);
   }
}
