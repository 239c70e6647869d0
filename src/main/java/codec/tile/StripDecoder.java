package codec.tile;

import app.buffer.view.BitReverseTable;
import app.io.streams.ByteBuffer2;
import app.jpeg.writer.JpegImage;
import app.tiff.value.UshortArrayValue;
import tiff.subsampling.SubsamplingFactory;
import lib.common.internal.eras.CalendarWithEras;
import codec.model.TiffFieldSet;
import lib.common.geometry.Disposable2;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.PixelSink;

/**
 * Collects the pixel samples of a strip into a JPEG image and writes
 * the encoded bytes to a sink once the whole strip has arrived.
 */
final class StripDecoder extends Disposable2
{
   private final int width;
   private final int height;
   private int remaining;
   private JpegImage decoder3;
   private final PixelSink sink2;

   StripDecoder(int w, int h, PixelSink sink,
      TiffFieldSet fieldSet)
   {
      width = w;
      height = h;
      this.sink2 = sink;
      // Counts the samples still missing. The image is encoded only when this count reaches
      // exactly zero.
      remaining = h * w;

      CalendarWithEras calendar = new CalendarWithEras();
      calendar.setComponents(BitReverseTable.bitsFor(
         fieldSet.getPhotometricInterpretation()));

      // Tag 530 holds the subsampling entries
      if (fieldSet.getPhotometricInterpretation() == 6)
         calendar.setEraRanges(
            SubsamplingFactory.createSubsamplingEntries(
            ((UshortArrayValue)fieldSet.getEntry(530)).getInts()));

      calendar.setMarker((byte)fieldSet.getBitsPerSample()[0]);
      // Mode is 2 whenever the byte value read back is not 8, and 0 otherwise.
      calendar.setPrecision((
         calendar.getMarkerByte() & 0xff) != 8 ? 
            2 : 0);

      decoder3 = new JpegImage(calendar, w, h);
   }

   /**
    * Disposes the JPEG image.
    */
   @Override
   protected final void onDispose()
   {
      // Clearing the field makes a second dispose do nothing. A later decodeBlock then throws
      // NullPointerException.
      if (decoder3 != null) {
         decoder3.dispose();
         decoder3 = null;
      }

      super.onDispose();
   }

   /**
    * Adds the samples of the given rectangle to the image; when all
    * samples are in, the encoded image is written to the sink.
    */
   public final void decodeBlock(int[] samples, IntRectangle rect)
   {
      decoder3.visit(rect, samples);
      
      // The rectangles must cover the strip exactly once. If they overlap or overshoot, the count
      // skips past zero and nothing is written. For example, a 16x8 strip holds 128 samples, and
      // two 16x4 blocks bring the count to 0.
      if ((remaining -= rect.getWidth() * 
         rect.getHeight()) == 0) {
         ByteBuffer2 buffer = new ByteBuffer2();

         try {
            decoder3.writeTo(buffer);
            byte[] bytes = buffer.toByteArray();
            sink2.write(bytes, bytes.length);
            sink2.writeRow(height);
         }
         finally {
            // This runs even when encoding or the sink throws.
            buffer.close();
         }
      }
   }
}
