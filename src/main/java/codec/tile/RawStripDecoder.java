/*
 * Passes strip bytes and row counts from a ChunkHandler raster decoder straight through to a pixel
 * sink, with no packing or compression.
 */
package codec.tile;

import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler;
import com.lanvitec.sdk.core.internal.impl.tiff.ChunkHandler.RasterDecoder;

import app.exceptions.NotImplementedException;
import codec.model.TiffFieldSet;
import engine.api.Action;
import lib.common.geometry.ImageSettings;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelSink;

/**
 * Passes the samples of a strip through to the sink unchanged.
 */
public class RawStripDecoder extends ChunkHandler
{
   private RawOutput sink;
   private final RasterDecoder decoder5;

   public RawStripDecoder(TiffFieldSet fields, int width, int height)
   {
      super(fields, width, height); 
      // Built once in the constructor, using the block height that ChunkHandler reports.
      decoder5 = createDecoder(getFields(),
         width, height, getBlockHeight());
   }

   @Override
   public void decodeSamples(int[] samples, IntRectangle rect, PixelSink out)
   {
      // A null samples array is skipped. Every other call wraps the out of that call in a new
      // RawOutput, so each call may target a different sink.
      if (samples != null) {
         this.sink = new RawOutput(out);
         decoder5.write(samples, sink);
      }
   }

   /**
    * Not supported.
    */
   @Override
   public void decodeBytes(byte[] bytes, IntRectangle rect, PixelSink out, ImageSettings settings)
   {
      throw new NotImplementedException();
   }

   static final class RawOutput implements Action, PixelSink
   {
      private final PixelSink sink;

      public RawOutput(PixelSink out)
      {
         sink = out;
         run();
      }
      
      @Override
      public final void write(byte[] bytes, int length)
      {
         sink.write(bytes, length);
      }

      @Override
      public final void finish()
      {
         sink.finish();
      }

      @Override
      public final void writeRow(int rows)
      {
         sink.writeRow(rows);
      }

      /**
       * Empty: the wrapper keeps no state besides the sink, so there is nothing to reset.
       */
      @Override
      public final void run()
      {
      }
   }
}
