/*
 * Base for region decoders that share a stream, a reader and a photometric index taken from the
 * reader at construction. decode checks that the region has positive size and a non-negative
 * origin. It then calls the subclass's decodeRegion while holding the image container's sync root.
 * Subclasses can call checkRectangle to compare the region size with the image size.
 */
package dicom.image.raw;

import lib.common.geometry.IntRectangle;

import app.array.ArgumentException;
import app.dex.util.access.StringIndex;
import dicom.reader.EmfImage;
import app.imaging.core.lib.dicom.BitPackingWriter;
import app.io.streams.AsyncStream;
import lib.common.geometry.ShapeMapper;
import app.forms.widget.Rectangle;

public abstract class PixelRegionDecoder
{
  public static final StringIndex PHOTOMETRIC_INTERPRETATIONS = new StringIndex("MONOCHROME1", "MONOCHROME2", "PALETTE COLOR", "RGB");
  private AsyncStream stream;
  private BitPackingWriter reader;
  private int photometricIndex;

  public PixelRegionDecoder(AsyncStream imageInputStream, BitPackingWriter jpegimagereader)
  {
    this.stream = imageInputStream;
    this.reader = jpegimagereader;
    // Any value other than 0 to 3 hits the default case and leaves the field at 0, the same index
    // as the first entry.
    switch (PHOTOMETRIC_INTERPRETATIONS.indexOf(jpegimagereader.getPhotometricInterpretation())) {
    case 0:
      this.photometricIndex = 0;
      break;
    case 1:
      this.photometricIndex = 1;
      break;
    case 2:
      this.photometricIndex = 2;
      break;
    case 3:
      this.photometricIndex = 3;
      break;
    default:
      break;
    }
  }

  protected final AsyncStream getStream() {
    return this.stream;
  }

  public int getPhotometricIndex()
  {
    return this.photometricIndex;
  }

  public void decode(EmfImage image, IntRectangle rectangle, int sampling, ShapeMapper buffer)
  {
    if (rectangle.getWidth() <= 0)
      throw new ArgumentException("rectangle", "The rectangle widht must be positive and more than 0.");
    if (rectangle.getHeight() <= 0)
      throw new ArgumentException("rectangle", "The rectangle height must be positive and more than 0.");
    if (rectangle.getLeft() < 0)
      throw new ArgumentException("rectangle", "The rectangle left must be positive.");
    if (rectangle.getTop() < 0) {
      throw new ArgumentException("rectangle", "The rectangle top must be positive.");
    }

    // Decodes on images that share a container run one at a time, because they lock the same sync
    // root.
    synchronized (image.getContainer().getSyncRoot()) {
      decodeRegion(image, rectangle, sampling, buffer);
    }
  }

  protected final void checkRectangle(IntRectangle rectangle)
  {
    // Compares only the width and height with the image size; the origin was already checked in
    // decode.
    if ((rectangle.getWidth() > this.reader.getWidth()) || (rectangle.getHeight() > this.reader.getHeight()))
      throw new ArgumentException("rectangle", "Width and height rectangle must be less or equal width and height image.");
  }

  protected abstract void decodeRegion(EmfImage image, IntRectangle rectangle, int sampling, ShapeMapper buffer);

  protected final BitPackingWriter getReader()
  {
    return this.reader;
  }
}
