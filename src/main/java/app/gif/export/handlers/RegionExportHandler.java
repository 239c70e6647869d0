package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.chart.model.ShapeAnchor;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;
import render.records.ImageRenderer;

/**
 * Accepts only ImageRenderer images and only an empty bounds rectangle, so any explicit region is
 * rejected.
 */
final class RegionExportHandler extends ExporterBase {
    @Override
    public final void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle boundsRectangle) {
        ImageRenderer source = TypeUtil.cast(image, ImageRenderer.class);

        if (source == null) {
            throw new ArgumentRangeException("Export of this type is not supported.");
        }

        // An unsupported image type is reported before any problem with the bounds.
        if (!boundsRectangle.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        int width = image.getWidth();
        int height = image.getHeight();

        new ShapeAnchor(width, height);
        source.getImage();

        // Nothing is rendered; the export always ends with a NullPointerException.
        throw null;
    }
}
