package app.image.codec4;

import app.graphics.geometry.Bitmap2;
import image.lock.LockRegion;
import app.imaging.units.ColorMaps;

public class IndexedPixelMapper extends Bit16Encoder {

    public IndexedPixelMapper(Bitmap2 bitmap, LockRegion region) {
        super(bitmap, region);
    }

    @Override
    protected final int mapIndex(int index) {
        return ColorMaps.mapIndex(index);
    }
}
