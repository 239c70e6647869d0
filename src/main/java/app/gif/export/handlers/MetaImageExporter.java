/*
 * Exports a MultiPageImage by handing it to a MultipageExporter, which writes its pages to the
 * stream with the given options. Any other image type raises an ArgumentRangeException, and a
 * non-empty bounds rectangle raises an ArgumentOutOfRangeException, both before an exporter is
 * created.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.exceptions.ArgumentRangeException;
import app.exceptions.ArgumentOutOfRangeException;
import app.imaging.multipage.MultipageExporter;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;
import app.bytecode.model.MultiPageImage;

final class MetaImageExporter extends ExporterBase {
    @Override
    public final void exportImage( BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle bounds) {
        if (!TypeUtil.isInstance(image, MultiPageImage.class)) {
            throw new ArgumentRangeException("Export of this type not supported");
        }
        else if (!bounds.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }
        else {
            MultiPageImage multiPage = (MultiPageImage)image;
            MultipageExporter exporter = new MultipageExporter(multiPage);
            exporter.exportPages(stream, options);
        }
    }
}
