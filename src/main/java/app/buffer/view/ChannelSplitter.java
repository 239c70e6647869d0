/*
 * Unpacks row-major 32-bit pixels into four equal-size ByteMatrix planes. The constructor derives
 * the height from the array length and fills every plane in one pass. The getters then expose the
 * planes: the top byte as alpha, followed by red, green and blue.
 */
package app.buffer.view;

import app.image.model.ByteMatrix;
import app.exceptions.ArgumentNullException;
import app.arrays.dynamic.SystemStrings;
import app.codec.exception.BaseFormatException;

// Splits packed 32-bit pixels into four byte channels
final class ChannelSplitter {
  private final ByteMatrix[] channels = new ByteMatrix[4];
  private int width, height, channelCount;

  public ChannelSplitter(int[] packedImage, int width) {
    if (packedImage == null)
      throw new ArgumentNullException("packedImage");

    // Rejects a zero width, an empty array, or a length that isn't a whole number of rows; for
    // example, 12 pixels with width 5 leaves a remainder of 2 and fails.
    if (width == 0 || packedImage.length == 0 || (packedImage.length % width) != 0)
      throw new BaseFormatException(SystemStrings.formatString("Either packedImage or width parameter is invalid"));

    int height = packedImage.length / width;
    this.width = width;
    this.height = height;
    this.channelCount = 4;

    for (int i = 0; i < 4; i++)
      channels[i] = new ByteMatrix(width, height);

    // idx walks the packed array in step with the loops, so pixel (x, y) is read from index
    // y*width + x.
    int idx = 0;
    for (int y = 0; y < height; y++)
      for (int x = 0; x < width; x++) {
        int co = (packedImage[idx]);
        // The byte cast keeps only the low 8 bits of each shift, so no masks are needed; for
        // 0x80FF0010 the four planes get 0x80, 0xFF, 0x00 and 0x10.
        channels[0].set(x, y, (byte) (co >>> 24));
        channels[1].set(x, y, (byte) (co >> 16));
        channels[2].set(x, y, (byte) (co >> 8));
        channels[3].set(x, y, (byte) (co));
        idx++;
      }
  }

  public final ByteMatrix getGreen() {
    return channels[2];
  }

  public final ByteMatrix getAlpha() {
    return channels[0];
  }

  public final ByteMatrix getRed() {
    return channels[1];
  }

  public final int getWidth() {
    return width;
  }

  public final ByteMatrix getBlue() {
    return channels[3];
  }

  public final int getChannelCount() {
    return channelCount;
  }

  public final int getHeight() {
    return height;
  }
}
