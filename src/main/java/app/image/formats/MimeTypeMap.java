/*
 * Maps MIME type strings to the codec identifiers held as static fields of ImageIoCodec, adding
 * all nine entries in the constructor.
 */
package app.image.formats;

import app.arrays.dynamic.AppConfig;
import app.mapping.IntMap;

final class MimeTypeMap extends IntMap<String, AppConfig> {
    MimeTypeMap() {
        // The BMP type names and, below, the icon type names go in as one comma-separated key
        // string rather than as separate entries.
        this.addEntry("image/bmp, image/x-bmp, image/x-windows-bmp", ImageIoCodec.bmpId);
        this.addEntry("image/png", ImageIoCodec.pngId);
        this.addEntry("image/gif", ImageIoCodec.gifId);
        this.addEntry("image/jpeg", ImageIoCodec.jpegId);
        this.addEntry("image/tiff", ImageIoCodec.tiffId);
        this.addEntry("image/x-emf", ImageIoCodec.tiffAltId);
        this.addEntry("windows/metafile", ImageIoCodec.jpeg2000Id);
        this.addEntry("image/x-wmf", ImageIoCodec.jpeg2000Id);
        this.addEntry("image/vnd.microsoft.icon, image/x-icon", ImageIoCodec.iconId);
    }
}
