package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.bytecode.frames.StackMapWriter;
import app.io.streams.AsyncStream;
import app.render.impl.RasterPainter;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;

public class StreamExporter extends ExporterBase {
    /**
     * Writes the image to the stream from its start.
     * @param image image data for export
     * @param stream stream for export
     * @param optionsBase save image options
     * @param bounds not used
     */
    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle bounds) {
        stream.setPosition(0);
        // A direct cast, so the image must be a RasterPainter or this throws ClassCastException.
        RasterPainter streamData = (RasterPainter) image;
        OffsetStream offsStream = new OffsetStream(stream);
        try {
            StackMapWriter computer = new StackMapWriter(offsStream);
            computer.computeFrames(streamData);
        } finally {
            // The wrapper is disposed in finally, so it is released even when frame computation
            // throws.
            offsStream.dispose();
        }
    }
}
