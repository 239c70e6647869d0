/*
 * Packs the bytes of a strip with PackBits one block of rows at a time, and writes each finished
 * block to a pixel sink. A raster decoder from ChunkHandler feeds a PackBitsOutput, which passes
 * bytes to a PackBitsBuffer for packing and counts rows down. When a block is complete, the packed
 * bytes and the row count go to the sink, and a fresh buffer is started. The rows still left cap
 * the size of the last block when the height is not a multiple of the block height.
 */
package codec.tile;

import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler;
import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler.RasterDecoder;

import app.arrays.dynamic.Maths;
import app.errors.KeyError;
import app.exceptions.NotImplementedException;
import codec.model.TiffFieldSet;
import engine.api.Action;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelSink;

/**
 Packs the samples of a strip with PackBits and writes them to a sink.
 */

public class PackBitsStripDecoder extends ChunkHandler
{
   private PackBitsOutput sink;
   private RasterDecoder decoder4;

   public PackBitsStripDecoder(TiffFieldSet fields, int width, int height)
   {
      super(fields, width, height);
   }

   @Override
   public void decodeSamples(int[] samples, IntRectangle rect, PixelSink out)
   {
      // Set up once, on the first call; later calls reuse it, so the sink and block size always
      // come from that first call.
      if (decoder4 == null) {
         int rowsPerBlock = getBlockHeight();
         decoder4 = ChunkHandler.createDecoder(
            getFields(), width, height, rowsPerBlock);

         PackBitsBuffer buffer = new PackBitsBuffer(out, 
            rowsPerBlock, getFields().getBitsPerPixel(), width);
         buffer.reset();

         sink = new PackBitsOutput(buffer, height, rowsPerBlock);
      }

      decoder4.write(samples, sink);
   }

   /**
    * Not supported.
    */
   @Override
   public void decodeBytes(byte[] bytes, IntRectangle rect, PixelSink out,
      ImageSettings settings)
   {
      throw new NotImplementedException();
   }

   static final class PackBitsOutput implements Action, PixelSink
   {
      private int current, remaining, pending;
      private final int chunkSize;
      private final int totalBytes;
      private final PackBitsBuffer encoder;

      public PackBitsOutput(PackBitsBuffer encoder, 
         int totalBytes, int chunkSize)
      {
         this.chunkSize = chunkSize;
         this.encoder = encoder;
         this.totalBytes = totalBytes;
         run();
      }

      @Override
      public final void write(byte[] bytes, int length)
      {
         encoder.decode(bytes, length);
      }

      @Override
      public final void finish()
      {
         writeRow(current);
      }

      @Override
      public final void writeRow(int rows)
      {
         // Flushes only when pending reaches exactly zero; the next block's row count is capped by
         // the rows still left out of the height passed as totalBytes.
         if ((pending -= rows) == 0) {
            int bytes = Maths.minInt(current, remaining);
            encoder.finish(bytes);

            remaining -= bytes;
            if (remaining > 0) {
               pending = Maths.minInt(current, remaining);
               encoder.reset();
            }
         }
      }

      @Override
      public final void run()
      {
         current = pending = chunkSize;
         remaining = totalBytes;
         encoder.reset();
      }
   }

   static final class PackBitsBuffer
   {
      private int position;
      private byte[] buffer;
      private final int bufferSize;
      private final PixelSink sink;
      private final int rowBytes;

      public PackBitsBuffer(PixelSink sink, int rows, int bitsPerPixel, int width)
      {
         this.sink = sink;

         // Bytes per row, rounded up: 24 bits per pixel and width 100 give (2400 + 7) / 8 = 300,
         // so the buffer holds 3 + 300 = 303 bytes per row.
         int rowLen = (bitsPerPixel * width + 7) / 8;
         // Room for one extra header byte per 128 bytes of each row
         bufferSize = rows * ((rowLen + 127) / 128 + rowLen);
         this.rowBytes = rowLen;
      }

      /**
       * Packs the given rows into the buffer, row by row.
       */
      public final void decode(byte[] bytes, int length)
      {
         int offset = 0;
         int bytesPerRow;
         // Each pass packs one row of rowBytes bytes; after the loop, any leftover that is not a
         // whole row raises KeyError.
         do {
            bytesPerRow = rowBytes;
            byte[] data = buffer;
            int position = this.position;
            int lastOffset = (offset + bytesPerRow) - 1;
            int previousOffset = lastOffset - 1;

            for (int currentOffset = offset; currentOffset <= lastOffset;) { 
               byte singleValue = bytes[currentOffset];
               int sameValueCount = 1;

               // Counts a run of equal bytes, at most 127, without going past the row's last byte.
               while (sameValueCount < 127 && currentOffset < lastOffset) {
                  int left = bytes[currentOffset] & 0xff;
                  if (left != (bytes[currentOffset + 1] & 0xff)) { 
                     break;
                  }

                  sameValueCount++;
                  currentOffset++;
               }

               if (sameValueCount > 1) {
                  currentOffset++;
                  // A run of n equal bytes becomes the header -(n - 1) and then the byte; the row
                  // 5,5,5,7 gives -2, 5 here, and then 0, 7 for the lone last byte.
                  data[position++] = (byte)(-(sameValueCount - 1));
                  data[position++] = singleValue;
               }

               int differentValueCount = 0;
               int count = position;
               // Copies literal bytes after the header slot at position while a byte differs from
               // the next one or from the one two ahead; this keeps an equal pair inside literals
               // (1,2,2,3) literal. A run holds at most 128 bytes.
               for (; differentValueCount < 128 && 
                     ((currentOffset < lastOffset && (bytes[currentOffset] & 0xff) != (bytes[currentOffset + 1] & 0xff)) 
                     || (currentOffset < previousOffset && 
                     (bytes[currentOffset] & 0xff) != (bytes[currentOffset + 2] & 0xff))); differentValueCount++) {
                  count++;
                  data[count] = bytes[currentOffset++];
               }

               if (differentValueCount > 0) {
                  // The header for n literal bytes is n - 1; count then moves past the last copied
                  // byte.
                  data[position] = (byte)(differentValueCount - 1);
                  count++;
               }

               // One byte is left at the row's end: it joins the literal run if that run has room,
               // and otherwise gets its own header 0.
               if (currentOffset == lastOffset) {
                  if (differentValueCount > 0 && differentValueCount < 128) {
                     data[position]++;
                     data[count] = bytes[currentOffset++];
                     position = count + 1;
                  } 
                  else {
                     data[count] = 0;
                     data[count + 1] = bytes[currentOffset++];
                     position = count + 2;
                  }
               }
               else {
                  position = count;
               }
            }

            // Stored back so the next row and finish continue from the same write position.
            this.position = position;

            offset += bytesPerRow;
            length -= bytesPerRow;
         } 
         while (length >= bytesPerRow);

         if (length != 0) {
            throw new KeyError(

               "The strip has corrupt data and cannot be decoded.");
         }
      }

      public final void reset()
      {
         // Each block gets a new array, so an array already handed to the sink by finish is not
         // written again.
         buffer = new byte[bufferSize];
         position = 0;
      }

      public final void finish(int rows)
      {
         sink.write(buffer, position);
         sink.writeRow(rows);
      }
   }
}
