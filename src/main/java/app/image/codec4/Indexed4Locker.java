package app.image.codec4;

import app.graphics.geometry.Bitmap2;
import image.frame.Palette;
import image.lock.LockRegion;
import app.image.raster.ByteCursor;
import app.image.raster.NibbleCursor;
import java.awt.image.DataBufferByte;

/**
 * Raster writer for 4-bit indexed color models. One byte encodes two pixels, high nibble first.
 */
public class Indexed4Locker extends AbstractRasterWriter {

    public Indexed4Locker(Bitmap2 bitmap, LockRegion region) {
        super(bitmap, region);
    }

    /**
     * Index of the palette entry nearest to the colour (squared RGB distance); the first wins a tie.
     */
    static int nearestIndex(int[] palette, int argb) {
        final int r = argb >> 16 & 0xFF;
        final int g = argb >> 8 & 0xFF;
        final int b = argb & 0xFF;
        int best = 0;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < palette.length; i++) {
            final int dr = (palette[i] >> 16 & 0xFF) - r;
            final int dg = (palette[i] >> 8 & 0xFF) - g;
            final int db = (palette[i] & 0xFF) - b;
            final int distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
                if (distance == 0) {
                    break;
                }
            }
        }
        return best;
    }

    @Override
    protected final void encodePixel(int pixel, ByteCursor cursor) {
        cursor.writeByte((byte) pixel);
    }

    @Override
    protected final ByteCursor createCursor(byte[] buffer) {
        return new NibbleCursor(pixelHeight, dataOffset, buffer);
    }

    @Override
    protected final int mapIndex(int argb) {
        return nearestIndex(Palette.PALETTE_16, argb);
    }

    @Override
    protected final void encode(byte[] buffer) {
        if (x % 2 == 0) {
            // Rows start on byte boundaries: whole bytes are copied.
            byte[] src = ((DataBufferByte) getDataBuffer2()).getData();
            final int srcStride = (int) Math.ceil(getBufferedImage().getWidth() / 2f);
            final int rowBytes = (int) Math.ceil(pixelHeight / 2f);
            final boolean odd = pixelHeight % 2 != 0;
            int srcPos = x / 2 + srcStride * pixelWidth;
            int dstPos = 0;
            for (int y = 0; y < bitsPerPixel; y++) {
                System.arraycopy(src, srcPos, buffer, dstPos, rowBytes);
                if (odd) {
                    // The low nibble of the last byte lies outside the window.
                    buffer[dstPos + rowBytes - 1] &= (byte) 0xF0;
                }
                srcPos += srcStride;
                dstPos += dataOffset + rowBytes;
            }
        } else {
            createPixelBuffer(buffer).forEachPixel(new RasterSampleReader(this, getRaster2()));
        }
    }
}
