/*
 * Rasterizes a grouped page to a bitmap on the output stream. exportImage validates the image,
 * options and bounds, then builds a shape tree with a variant-1 PageRenderer. It passes that tree,
 * with the image tag and background colour, to the library's bitmap renderer.
 */
package app.imaging.export.raster;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.gif.export.handlers.ExporterBase;
import app.chart.model.ShapeAnchor;
import app.dex.util.access.TypeUtil;
import tree.node.GroupNode;
import codec.model.Wrapper;
import app.io.streams.AsyncStream;

public class PageExporter extends ExporterBase {
    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle boundsRectangle) {
        GroupNode source = TypeUtil.safeCast(image, GroupNode.class);
        if (source == null) {
            throw new ArgumentRangeException("Export of this type is not supported.");
        }
        Wrapper pageMetafileSettings = TypeUtil.safeCast(options.getObserver(), Wrapper.class);
        if (pageMetafileSettings == null) {
            throw new ArgumentRangeException("options is not MetaFileRasterizationOptions");
        }
        // Zero or negative page width or height is rejected here, before it reaches the canvas
        // size and scale computed by the renderer.
        if (pageMetafileSettings.getPageWidth() <= 0 || pageMetafileSettings.getPageHeight() <= 0) {
            throw new ArgumentRangeException("Page size incorrect.");
        }
        // Only an empty bounds rectangle is accepted; a non-empty one throws before any rendering.
        if (!boundsRectangle.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }
        ShapeAnchor outDocument = new PageRenderer(source, 1).createRenderer(pageMetafileSettings);
        lib.common.internal.rasterizer.PageRenderer.renderBitmap(image.getTag(), outDocument, stream, options,
                pageMetafileSettings.getBackgroundColor().toArgb());
    }
}
