/*
 * Decodes a rectangular pixel region into packed opaque ARGB ints and hands them to a ShapeMapper.
 * decodeRegion builds a ColorRegionCallback and passes it to the reader's loadPage in both
 * callback roles. Each byte block that comes back is first made interleaved: three planes are
 * either converted from luma and chroma or just merged into triples. The triples are then packed
 * one int per pixel and forwarded to the target. When RenderHelper accepts the image, the target
 * is wrapped in a PaintChainLink for the whole call and disposed afterwards.
 */
package dicom.image.raw;

import lib.common.geometry.IntRectangle;

import app.buffer.view.PaintChainLink;
import app.buffer.view.RenderHelper;
import app.dex.util.access.TypeUtil;
import app.lib.core.imaging.errors.ImagingException;
import dicom.reader.EmfImage;
import app.imaging.core.lib.dicom.BitPackingWriter;
import app.io.streams.AsyncStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.ShapeMapper;
import lib.common.geometry.Point2;
import lib.common.geometry.PixelDecoder;

public class ColorRegionDecoder extends PixelRegionDecoder
{
  public ColorRegionDecoder(AsyncStream stream, BitPackingWriter jpegimagereader)
  {
    super(stream, jpegimagereader);
  }

  @Override
  protected final void decodeRegion(EmfImage image, IntRectangle rectangle, int sampling, ShapeMapper pixels)
  {
    checkRectangle(rectangle);
    // The wrapper replaces the caller's mapper, so every pixel written during loadPage passes
    // through it.
    if (RenderHelper.isEligible(image))
      pixels = new PaintChainLink(image, pixels);
    try {
      BitPackingWriter decoder = getReader();
      // The reader's planar configuration goes into the callback's bitsPerChannel field, and the
      // same object serves as both the row decoder and the mapper.
      ColorRegionCallback region = new ColorRegionCallback(decoder.getWidth(), decoder.getHeight(), pixels, decoder.getPlanarConfiguration(), getPhotometricIndex());
      decoder.getDecoder().loadPage(rectangle, sampling, region, region);
    }
    finally {
      // Runs in finally, so the wrapper is disposed even when loadPage or the callback throws.
      if (TypeUtil.isInstanceOf(pixels, PaintChainLink.class))
        ((PaintChainLink)pixels).dispose();
    }
  }

  /**
   * Turns each decoded byte block into an int per pixel and forwards it to the target mapper; it
   * keeps no state between calls.
   */
  static final class ColorRegionCallback implements ShapeMapper, PixelDecoder
  {
    private final int width;
    private final int height;
    private final ShapeMapper target;
    private final int bitsPerChannel;
    private final int photometricIndex;

    public ColorRegionCallback(int width, int height, ShapeMapper pixels, int bitsPerChannel, int jpegConstantGetChannel)
    {
      this.width = width;
      this.height = height;
      this.target = pixels;
      this.bitsPerChannel = bitsPerChannel;
      this.photometricIndex = jpegConstantGetChannel;
    }

    @Override
    public final void decodeRow(IntRectangle rectangle, byte[] block, Point2 start, Point2 end)
    {
      if (block == null)
        throw new ImagingException("Decode error");
      // The value 1 here is the planar configuration, meaning the block holds three whole planes
      // one after another; any other value means the block is already interleaved triples.
      if (this.bitsPerChannel == 1) {
        if (this.photometricIndex == 0) {
          // Separate Y, U and V planes converted to interleaved RGB
          int offute = rectangle.getWidth() * rectangle.getHeight();

          int offutv = rectangle.getWidth() * rectangle.getHeight() + offute;

          byte[] buffer = new byte[block.length];
          // Every plane is read up to block.length / 3, so the third plane, which starts at twice
          // the region area, must still end inside the block.
          int planeLength = buffer.length / 3;
          if (planeLength > 0 && (long)planeLength + offutv > block.length)
            throw new ImagingException("Decode error");
          int i = 0;
          int i2 = 0; for (int len = buffer.length / 3; i < len; 
            i++)
          {
            byte gv1 = block[i];
            byte gu1 = block[(i + offute)];
            byte gv = block[(i + offutv)];

            int u = (gu1 & 0xFF) - 128;
            int v = (gv & 0xFF) - 128;

            // Integer conversion scaled by 256: Y=235 with U=V=128 gives 298*219=65262, and
            // (65262+128)>>8 = 255 for r, g and b.
            int y1192 = 298 * ((gv1 & 0xFF) - 16);

            int r = y1192 + 409 * v + 128 >> 8;
            int g = y1192 - 100 * u - 208 * v + 128 >> 8;
            int b = y1192 + 516 * u + 128 >> 8;

            // Out-of-range results are clamped, so a low Y with a large V gives r 255 instead of
            // wrapping around in the byte cast.
            r = r < 0 ? 0 : r > 255 ? 255 : r;
            g = g < 0 ? 0 : g > 255 ? 255 : g;
            b = b < 0 ? 0 : b > 255 ? 255 : b;

            buffer[i2] = (byte)r;
            buffer[(i2 + 1)] = (byte)g;
            buffer[(i2 + 2)] = (byte)b;
            i2 += 3;
          }
          block = buffer;
        } else {
          // Separate color planes interleaved into consecutive triples
          byte[] buffer = new byte[block.length];
          int leftj = 0;
          // As in the YUV branch, these plane offsets use the rectangle size, not the full image.
          // A 3x2 region puts the planes at 0, 6 and 12.
          int rightj = rectangle.getWidth() * rectangle.getHeight();

          int offute = rectangle.getWidth() * rectangle.getHeight() + rightj;

          int lim = block.length / 3;
          // Same bound as in the first branch: the third plane's last read must stay inside the
          // block.
          if (lim > 0 && (long)lim + offute > block.length)
            throw new ImagingException("Decode error");
          int i = 0; for (int j = 0; i < lim; i++)
          {
            buffer[(j++)] = block[(i + leftj)];
            buffer[(j++)] = block[(i + rightj)];
            buffer[(j++)] = block[(i + offute)];
          }
          block = buffer;
        }
      }

      int area = rectangle.getWidth() * rectangle.getHeight();
      // Each pixel consumes three bytes, so a 3x2 region needs at least 18 bytes.
      if ((long)area * 3 > block.length)
        throw new ImagingException("Decode error");
      int[] buffer = new int[area];
      int i = 0;
      int i2 = 0; for (int len = buffer.length; i2 < len; 
        i2++)
      {
        int r = block[(i++)] & 0xFF;
        int g = block[(i++)] & 0xFF;
        int b = block[(i++)] & 0xFF;
        // Alpha is always opaque, so r=0x12, g=0x34 and b=0x56 give 0xFF123456.
        buffer[i2] = (0xFF000000 | r << 16 | g << 8 | b);
      }

      // The start and end points received are not used; the rectangle's own corners are passed
      // instead.
      this.target.map(rectangle, buffer, rectangle.getLocation(), new Point2(rectangle.getRight(), rectangle.getBottom()));
    }

    @Override
    public final void decodeRowExtended(IntRectangle rectangle, byte[] block, Point2 start, Point2 end, PaintAttributes jpegcolorspace)
    {
      decodeRow(rectangle, block, start, end);
    }

    @Override
    public final void map(IntRectangle rectangle, int[] pixels, Point2 start, Point2 end)
    {
      this.target.map(rectangle, pixels, rectangle.getLocation(), new Point2(rectangle.getRight(), rectangle.getBottom()));
    }
  }
}
