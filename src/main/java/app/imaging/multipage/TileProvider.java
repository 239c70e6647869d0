/*
 * Supplies the pages of a multipage TIFF export: for index i it takes the i-th page view, asks the
 * grid for that view's effective rectangle, creates an ImageDecoder of that size with the first
 * field set for every page, lets the view draw into it through a ChannelWriter, then notifies the
 * global listener and returns the decoder.
 */
package app.imaging.multipage;

import app.math.fraction.ImageDecoder;
import lib.common.geometry.IntRectangle;
import app.gif.export.handlers.TiffStreamExporter;
import codec.model.TiffFieldSet;
import app.bytecode.model.PageView;

final class TileProvider extends TiffStreamExporter.PageSource {
    private PageView[] sources;
    private MultipageExporter grid;
    private TiffFieldSet[] fieldSets;

    TileProvider(MultipageExporter outer, PageView[] sources, MultipageExporter grid, TiffFieldSet[] fieldSets) {
        super();
        this.sources = sources;
        this.grid = grid;
        this.fieldSets = fieldSets;
    }

    @Override
    public final ImageDecoder getPage(final int i) {
        final PageView pv = this.sources[i];
        IntRectangle cropRect = this.grid.effectiveRect(pv);
        ImageDecoder cv =
                new ImageDecoder(this.fieldSets[0], cropRect.getWidth(), cropRect.getHeight());
        ChannelWriter t = new ChannelWriter(cv);
        // The page draws its pixels into the decoder before it is released.
        pv.drawShape(cv.getBounds(), t);

        PageView.notifyGlobalListener(pv);
        return cv;
    }
}
