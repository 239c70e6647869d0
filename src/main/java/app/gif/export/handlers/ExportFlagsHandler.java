/*
 * Handler that supplies an ImageExporter and accepts a request only when the options are a Session
 * and the image's data size is one of thirteen listed powers of two, from 2 to 65536.
 */
package app.gif.export.handlers;

import codec.model.Session;
import lib.common.geometry.Encoder;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.PaintHandler;

public class ExportFlagsHandler implements PaintHandler {

    @Override
    public Encoder createContext() {
        return new ImageExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // A null image is rejected before its data size is read, and sizes such as 128 or 256 are
        // not in the list.
        return app.dex.util.access.TypeUtil.isInstance(options, Session.class) && image != null && (image.getDataSize() == 1024L || image.getDataSize() == 4096L || image.getDataSize() == 16384L || image.getDataSize() == 64L || image.getDataSize() == 16L || image.getDataSize() == 8L || image.getDataSize() == 512L || image.getDataSize() == 2L || image.getDataSize() == 4L || image.getDataSize() == 32L || image.getDataSize() == 2048L || image.getDataSize() == 8192L || image.getDataSize() == 65536L);
    }
}
