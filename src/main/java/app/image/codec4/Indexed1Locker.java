package app.image.codec4;

import image.lock.LockRegion;
import app.graphics.geometry.Bitmap2;
import app.image.raster.BitCursor;
import app.image.raster.ByteCursor;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

/**
 * Raster writer for bit based color models. One byte encodes eight pixels.
 * Each pixel is one bit wide.
 */
public class Indexed1Locker extends AbstractRasterWriter {

    public Indexed1Locker(Bitmap2 bitmap, LockRegion region) {
        super(bitmap, region);
    }

    @Override
    protected final void encodePixel(int pixel, ByteCursor cursor) {
        cursor.writeByte((byte) pixel);
    }

    @Override
    protected final ByteCursor createCursor(byte[] buffer) {
        return new BitCursor(pixelHeight, dataOffset, buffer);
    }

    // Bright colors that are not in one of the dark tinted ranges map to 1, all others to 0.
    @Override
    protected final int mapIndex(int indexColor) {
        int r = ((indexColor >> 16) & 0xff);
        int g = ((indexColor >> 8) & 0xff);
        int b = (indexColor & 0xff);
        // Returns 1 only for pixels outside all six dark tinted ranges whose channel average is
        // above 127. For example 0xC0C0C0 averages 192 and matches no range, so it maps to 1.
        return !(r < 176 && g < 128 && b < 96
                || r < 176 && g < 96 && b < 128
                || b < 176 && g < 128 && r < 96
                || b < 176 && g < 96 && r < 128
                || g < 176 && r < 128 && b < 96
                || g < 176 && r < 96 && b < 128) &&
            (r + g + b) / 3f > 127 ? 1 : 0;
    }

    @Override
    protected final void encode(byte[] buffer) {
        int shift = x % 8;
        // Only a byte-aligned start lets whole source bytes be copied; otherwise pixels are read
        // one by one below.
        if (shift == 0) {
            int srcOff = pixelWidth;
            int srcW = pixelHeight;
            int srcH = bitsPerPixel;
            byte[] srcBuffer = ((DataBufferByte) getDataBuffer2()).getData();

            // Bytes per source row, rounded up. A 20-pixel-wide image has 3.
            int w = (int) Math.ceil(getBufferedImage().getWidth() / 8f);
            int windowPitch = (int) Math.ceil(srcW / 8f);
            // Window pixels in the partial last byte; 0 means the row ends on a byte boundary.
            int r = srcW % 8;
            // For example, x 16, pixelWidth 2 and 3 bytes per row start at byte 8.
            int srcPos = x / 8 + srcOff * w;
            // Copy lines
            int posHead = 0;
            for (int y = 0; y < srcH; y++) {
                if (r == 0) {
                    System.arraycopy(srcBuffer, srcPos, buffer, posHead,  windowPitch);
                } else {
                    System.arraycopy(srcBuffer, srcPos, buffer, posHead, windowPitch - 1);
                    // Keep only the bits of the last byte that belong to the window
                    buffer[posHead + windowPitch - 1] = (byte) (srcBuffer[srcPos + windowPitch - 1] & ((0xff << (8 - r)) & 0xff));
                }

                srcPos += w;
                posHead += (dataOffset + windowPitch);
            }
        } else {
            WritableRaster raster2 = getRaster2();
            createPixelBuffer(buffer).forEachPixel(new RasterSampleReader(this, raster2));
        }

    }
}
