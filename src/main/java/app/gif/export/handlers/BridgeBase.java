package app.gif.export.handlers;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.codec.exception.BaseFormatException;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import app.io.streams.ByteBuffer2;
import app.pattern.stream.StreamSource;
import codec.model.ScanConfig;

/**
 * Exports a raster image as PSD: a PSD image of the area's size is created from the save options,
 * takes the area's pixels and is written to the stream.
 */
public class BridgeBase extends ExporterBase {

    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle boundsRectangle) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }

        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        if (options == null) {
            throw new ArgumentNullException("optionsBase");
        }

        BaseRasterImage rasterImage = TypeUtil.castTo(image, BaseRasterImage.class);
        if (rasterImage == null) {
            throw new BaseFormatException("Cannot export non raster images.");
        }

        if (!TypeUtil.isInstance(options, ScanConfig.class)) {
            throw new ArgumentRangeException("The save options should be PsdOptions type.", "optionsBase");
        }

        // An empty rectangle means the whole canvas.
        IntRectangle area = boundsRectangle.isEmpty() ? image.getCanvas() : boundsRectangle;
        int[] pixels = rasterImage.readIntPixels(area);

        // The PSD image is built over a scratch buffer, so the target stream only receives the
        // finished file.
        ByteBuffer2 scratch = new ByteBuffer2();
        AbstractImageOptions psdOptions = options.copy();
        try {
            psdOptions.setPaint(new StreamSource(scratch, false));
            BaseRasterImage psdImage = (BaseRasterImage) BaseImage.createImage(psdOptions, area.getWidth(), area.getHeight());
            try {
                psdImage.visit(new IntRectangle(0, 0, area.getWidth(), area.getHeight()), pixels);
                psdImage.save(stream);
            } finally {
                psdImage.dispose();
            }
        } finally {
            psdOptions.dispose();
            scratch.dispose();
        }
    }
}
