/*
 * Fills a lookup keyed by format name with one fixed DensityInfo each for Bmp, Jpeg, Png and Tiff
 * when it is constructed.
 */
package app.image.formats;

import app.mapping.IntMap;

final class ImageFormatDefaults extends IntMap<String, ImageIoCodec.DensityInfo> {
    ImageFormatDefaults() {
        addEntry("Bmp", new ImageIoCodec.DensityInfo(96, 96, 0.254F, (byte) 0));
        addEntry("Jpeg", new ImageIoCodec.DensityInfo(72, 72, 1.0F, (byte) 0));
        addEntry("Png", new ImageIoCodec.DensityInfo(96, 96, 1.0F, (byte) 0));
        addEntry("Tiff", new ImageIoCodec.DensityInfo(96, 96, 1.0F, (byte) 0));
    }
}
