/*
 * Shared base for the exporters. Both Encoder entry points and export pass an empty rectangle by
 * default, and everything ends in the abstract exportImage. Subclasses read an empty rectangle as
 * "whole image": the BMP exporter swaps in the canvas, and the SVG and CMX exporters reject
 * anything else.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.io.streams.AsyncStream;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.IntRectangle;
import lib.common.internal.streams.StreamCopier;
import lib.imaging.core.api.internal.system.wrappers.StreamWrapper;

import java.io.OutputStream;

public abstract class ExporterBase implements Encoder {

    /**
     * The empty rectangle requests the full image.
     */
    public void export(BaseImage image, AsyncStream stream, AbstractImageOptions options) {
        exportWithBounds(image, stream, options, IntRectangle.empty());
    }

    @Override
    public void encode(BaseImage image, OutputStream stream, AbstractImageOptions options) {
        // Passes an empty rectangle through the progress argument, so the default is the whole
        // image.
        encodeWithProgress(image, stream, options, IntRectangle.empty());
    }

    @Override
    public void encodeWithProgress(BaseImage image, OutputStream stream, AbstractImageOptions options, IntRectangle progress) {
        // A StreamWrapper is unwrapped and its source is written directly. Any other
        // OutputStream is handed to StreamCopier inside an OutputWriter that calls back into this
        // exporter.
        if (stream instanceof StreamWrapper) {
            exportWithBounds(image, ((StreamWrapper) stream).getStream(), options, progress);
        } else {
            StreamCopier.write(new OutputWriter(this, image, stream, options, progress));
        }
    }

    /**
     * The single hook between the public entry points and the format-specific exportImage.
     */
    public void exportWithBounds(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle boundsRectangle) {
        exportImage(image, stream, options, boundsRectangle);
    }

    public abstract void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle boundsRectangle);
}
