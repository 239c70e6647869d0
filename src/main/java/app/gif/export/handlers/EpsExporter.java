/*
 * Rejects every export request: exportImage ignores its image, stream, options and bounds and
 * always throws NotImplementedException, so nothing is ever written.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.exceptions.NotImplementedException;
import app.io.streams.AsyncStream;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;

public class EpsExporter extends ExporterBase {
    @Override
    public void exportImage(BaseImage image, AsyncStream stm, AbstractImageOptions options, IntRectangle bounds) {
        throw new NotImplementedException("EPS format is currently not supported for export to");
    }
}
