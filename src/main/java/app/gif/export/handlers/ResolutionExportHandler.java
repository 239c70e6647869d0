/*
 * Writes an image into an EMF metafile at the resolution taken from the options and saves that
 * metafile to the stream. After the argument checks, the region to copy comes from the bounds or,
 * when they are empty, from the image canvas; the image is drawn into a metafile graphics, the
 * finished metafile is saved, and nested finally blocks release both the metafile and the graphics
 * even if drawing or saving throws.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import pdf.file.PdfPlaceholder;
import render.records.EmfMetafile;
import render.records.WmfGraphicsWrapper;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.DoublePoint;
import lib.common.geometry.IntRectangle;

import java.awt.Rectangle;

public class ResolutionExportHandler extends ExporterBase {
    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle boundsRectangle) {
        if (image == null) {
            throw new ArgumentNullException("image");
        }
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }
        if (optionsBase == null) {
            throw new ArgumentNullException("optionsBase");
        }

        // The settings point carries horizontal resolution in X and vertical in Y; both are
        // narrowed to float when the metafile is created.
        DoublePoint resolution = optionsBase.getSettings();
        if (resolution == null) {
            throw new ArgumentRangeException("optionsBase", "ResolutionSettings");
        }

        // Rejected before any metafile exists, so nothing needs releasing on this path.
        if (image instanceof EmfMetafile) {
            throw new ArgumentRangeException("image", "Can not save emf to emf!");
        }

        IntRectangle actualBounds = null;
        if (boundsRectangle.isEmpty()) {
            actualBounds = image.getCanvas();
        }
        else {
            actualBounds = boundsRectangle;
        }

        // The frame is one unit wider and taller than the region, e.g. bounds of 100 by 50 give a
        // 101 by 51 rectangle, while the page size comes from the full image dimensions.
        WmfGraphicsWrapper graphics = EmfMetafile.createMetafile(
                                                                        new Rectangle(actualBounds.getWidth() + 1, actualBounds.getHeight() +1),
                                                                        new PdfPlaceholder(image.getWidth(), image.getHeight()),
                                                                        (float)resolution.getX(),
                                                                        (float)resolution.getY());
        try {
            graphics.drawSubimage(image, 0, 0, actualBounds.getWidth(), actualBounds.getHeight(),
                                        actualBounds.getMinX(), actualBounds.getMinY(), actualBounds.getMaxX(), actualBounds.getMaxY(), null);
            EmfMetafile metafile = graphics.getMetafile();
            try {
                metafile.save(stream);
            }
            finally {
                metafile.dispose();
            }
        }
        finally {
            graphics.close();
        }
    }
}
