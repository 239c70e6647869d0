package app.image.codec4;

import app.graphics.geometry.Bitmap2;
import image.frame.Palette;
import image.lock.LockRegion;
import app.image.raster.ByteCursor;
import java.awt.image.DataBufferByte;

/**
 * Raster writer for 8-bit indexed color models. One byte encodes one pixel.
 */
public class Indexed8Locker extends AbstractRasterWriter {

    public Indexed8Locker(Bitmap2 bitmap, LockRegion region) {
        super(bitmap, region);
    }

    @Override
    protected final void encodePixel(int pixel, ByteCursor cursor) {
        cursor.writeByte((byte) pixel);
    }

    @Override
    protected final int mapIndex(int argb) {
        return Indexed4Locker.nearestIndex(Palette.PALETTE_EXTENDED, argb);
    }

    @Override
    protected final void encode(byte[] buffer) {
        byte[] src = ((DataBufferByte) getDataBuffer2()).getData();
        final int srcStride = getBufferedImage().getWidth();
        int srcPos = x + srcStride * pixelWidth;
        int dstPos = 0;
        for (int y = 0; y < bitsPerPixel; y++) {
            System.arraycopy(src, srcPos, buffer, dstPos, pixelHeight);
            srcPos += srcStride;
            dstPos += dataOffset + pixelHeight;
        }
    }
}
