/*
 * Passes the bytes of a strip through a GzipOutputStream one block of rows at a time, and hands
 * each finished block to a pixel sink. The decoder from ChunkHandler.createDecoder pushes bytes
 * and row counts into a DeflateOutput. DeflateOutput feeds the bytes to a DeflateBuffer and counts
 * rows down. When a block's rows are all in, the buffer closes its stream and writes the bytes and
 * the row count to the sink. A new stream is then started for the next block.
 */
package codec.tile;

import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler;
import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler.RasterDecoder;

import app.arrays.dynamic.Maths;
import app.exceptions.NotImplementedException;
import app.io.streams.ByteBuffer2;
import codec.model.TiffFieldSet;
import engine.api.Action;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelSink;
import lib.common.internal.bitwriter.GzipOutputStream;

public class DeflateStripDecoder extends ChunkHandler
{
   private int stride;
   private int rowBytes;
   private int predictor;
   /**
    * Level given to every GzipOutputStream this class creates; no shown code changes it.
    */
   private int level = 6;
   private RasterDecoder decoder2;
   private final boolean zlibHeader;
   private DeflateOutput sink;

   public DeflateStripDecoder(TiffFieldSet fields, int width, int height, boolean zlibHeader)
   {
      super(fields, width, height);
      this.zlibHeader = zlibHeader;
   }

   public void setPredictor(int predictor)
   {
      this.predictor = predictor;
   }

   @Override
   public void decodeSamples(int[] samples, IntRectangle rect, PixelSink out)
   {
      // Built on the first call only; later calls reuse the decoder and sink, so every block goes
      // to the out given the first time, and rect is never read.
      if (decoder2 == null) {
         int rowsPerBlock = getBlockHeight();
         decoder2 = ChunkHandler.
            createDecoder(getFields(), width, height, rowsPerBlock);

         DeflateBuffer buffer = new DeflateBuffer(rowsPerBlock, out, level, zlibHeader);
         buffer.reset();

         // The image height is passed as the total, so the counter inside DeflateOutput counts
         // rows, not bytes, down from height in steps of rowsPerBlock.
         sink = new DeflateOutput(buffer, height, rowsPerBlock);
      }

      decoder2.write(samples, sink);
   }

   @Override
   public void decodeBytes(byte[] bytes, IntRectangle rect, PixelSink out, ImageSettings settings)
   {
      throw new NotImplementedException();
   }

   public void setStride(int stride)
   {
      this.stride = stride;
   }

   public void setRowBytes(int rowBytes)
   {
      this.rowBytes = rowBytes;
   }

   static final class DeflateBuffer
   {
      private GzipOutputStream stream;
      private ByteBuffer2 buffer;
      private final int level;
      private final boolean zlibHeader;
      private final PixelSink sink;

      public DeflateBuffer(int count, PixelSink sink, int level, boolean zlibHeader)
      {
         this.sink = sink;
         this.level = level;
         this.zlibHeader = zlibHeader;
      }

      public final void write(byte[] bytes, int length)
      {
         stream.write(bytes, 0, length);
      }

      public final void reset()
      {
         buffer = new ByteBuffer2();
         stream = new GzipOutputStream(buffer, level, zlibHeader, false);
      }

      /**
       * The stream is finished and disposed before the buffer is read, so reset must run again
       * before the next write.
       */
      public final void finish(int rows)
      {
         stream.finished();
         stream.dispose();

         byte[] bytes = buffer.toByteArray();
         sink.write(bytes, bytes.length);
         sink.writeRow(rows);
      }
   }

   static final class DeflateOutput implements Action, PixelSink
   {
      private int current;
      private int remaining;
      private int pending;
      private final int chunkSize;
      private final int totalBytes;
      private final DeflateBuffer encoder;

      public DeflateOutput(DeflateBuffer encoder, int totalBytes, int chunkSize)
      {
         this.chunkSize = chunkSize;
         this.encoder = encoder;
         this.totalBytes = totalBytes;
         run();
      }

      @Override
      public final void write(byte[] bytes, int length)
      {
         encoder.write(bytes, length);
      }

      @Override
      public final void finish()
      {
         // Counts a whole block of current rows as written, which flushes only if exactly that
         // many rows were pending.
         writeRow(current);
      }

      @Override
      public final void writeRow(int rows)
      {
         // A block is flushed only when pending reaches exactly zero. Example with height 10 and 4
         // rows per block: flushes come after 4 and 8 rows, then pending becomes Maths.minInt(4,
         // 2) = 2, and the last flush of 2 rows leaves remaining at 0 with no new stream.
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
}
