/*
 * Collects pixel output in a bitmap sized at construction, then on dispose serializes it into the
 * shape passed in. Calls to process only fill that bitmap, so nothing reaches the shape until
 * dispose runs.
 */
package lib.common.internal.dct;

import image.frame.ImageFormat;
import app.graphics.geometry.Bitmap2;
import app.graphics.geometry.IntRectangle;
import app.graphics.geometry.ArgumentException2;
import app.font.format.RasterImage;
import app.chart.model.PictureShape;
import app.array.Disposable2;
import app.io.streams.ByteBuffer2;

public class BlockPipeline implements Disposable2
{
  private final PictureShape encoder;
  private final Bitmap2 buffer;

  public BlockPipeline(ArgumentException2 size, PictureShape frame)
  {
    encoder = frame;
    buffer = new Bitmap2(size.getWidth(), size.getHeight());
  }

  public final void process(int[] colorTable, IntRectangle viewport)
  {
    PictureShape.drawPixels(buffer, colorTable, viewport);
  }

  // Writes the buffered bitmap into the target shape, then releases it
  @Override
  public final void dispose()
  {
    ImageFormat previousFormat = ImageFormat.current();
    encoder.setState(0);
    ByteBuffer2 byteBuffer2 = new ByteBuffer2();
    try
    {
      buffer.writeTo(byteBuffer2, previousFormat);
      encoder.setImageBytes(byteBuffer2.toByteArray());
      // Only when the current format equals the defaults are the stored bytes run through
      // RasterImage.passThrough and stored again.
      if (previousFormat.equals(ImageFormat.defaults()))
      {
        encoder.setImageBytes(RasterImage.passThrough(encoder.getImageBytes()));
      }
    }
    finally
    {
      byteBuffer2.dispose();
    }
    // If writing throws, the byte buffer is still disposed, but this bitmap release is skipped.
    buffer.dispose();
  }
}
