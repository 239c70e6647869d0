/*
 * Pairs Session options with PageSource images and hands out a MetafileExporter for them.
 */
package app.gif.export.handlers;

import app.dex.util.access.TypeUtil;
import app.imaging.export.raster.MetafileExporter;
import app.odf.drawing.page.PageSource;
import codec.model.Session;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.Encoder;
import lib.common.geometry.PaintHandler;

public class ExplicitExportProvider implements PaintHandler {
    @Override
    public Encoder createContext() {
        return new MetafileExporter();
    }

    @Override
    public boolean apply(BaseImage image, AbstractImageOptions options) {
        // Both conditions are required, so a PageSource image with any other options type is
        // rejected.
        return TypeUtil.isInstance(options, Session.class) && TypeUtil.isInstance(image, PageSource.class);
    }
}
