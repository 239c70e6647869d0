/*
 * Stream writer that defers an export: it keeps the exporter, image, options and bounds given at
 * construction and hands the output stream to the base class. When writeContent is invoked with
 * the target stream, it passes everything it holds to the exporter's exportWithBounds.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;
import lib.common.internal.streams.AbstractStreamWriter;
import app.io.streams.AsyncStream;

import java.io.OutputStream;

final class OutputWriter extends AbstractStreamWriter {
    private ExporterBase exporter;
    private IntRectangle rect;
    private BaseImage image;
    private AbstractImageOptions options;

    OutputWriter(ExporterBase codec, BaseImage image, OutputStream stream, AbstractImageOptions options, IntRectangle rect) {
        super(stream);
        this.exporter = codec;
        this.rect = rect;
        this.image = image;
        this.options = options;
    }

    @Override
    public final void writeContent(AsyncStream stream) {
        // The bounds given to the constructor are passed through unchanged.
        this.exporter.exportWithBounds(this.image, stream, this.options, this.rect);
    }
}
