package app.image.codec4;

import app.graphics.geometry.Bitmap2;
import image.lock.LockRegion;
import app.image.raster.ByteCursor;

public class Argb64Locker extends AbstractCmykEncoder {

    public Argb64Locker(Bitmap2 bitmap, LockRegion region) {
        super(bitmap, region);
    }

    @Override
    protected final void encodePixel(int argb, ByteCursor dc) {
        // Blue, green and red become linear 16-bit samples, low byte first.
        for (int shift = 0; shift <= 16; shift += 8) {
            byte[] v = expandToShortBytes((byte) (argb >> shift));
            dc.writeByte(v[0]);
            dc.writeByte(v[1]);
        }
        // Alpha times 32 is split by 255, as combineSample reads it back.
        final int alpha = (argb >>> 24) << 5;
        dc.writeByte((byte) (alpha % 255));
        dc.writeByte((byte) (alpha / 255));
    }
}
