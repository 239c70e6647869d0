/*
 * Renders a layered vector image into the stream. The image must be a LayerSource, and the
 * rasterization settings come from the ImageHeader held by options.getObserver(). A PageRasterizer
 * builds a renderer from those settings. A limited image context takes the drawPage path with a
 * depth derived from memory use, and any other context takes renderBitmap. The rasterizer is
 * disposed in every case.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.chart.model.ShapeAnchor;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import app.layers.LayerSource;
import codec.model.ImageHeader;
import lib.common.internal.rasterizer.PageRenderer;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;

public class CmxExporter extends ExporterBase {

    @Override
    public final void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle boundsRectangle) {
        LayerSource renderer = TypeUtil.castTo(image, LayerSource.class);
        if (renderer == null) {
            throw new ArgumentRangeException("Export of this type is not supported.");
        }

        ImageHeader rasterizationOptions = TypeUtil.castTo(options.getObserver(), ImageHeader.class);
        if (rasterizationOptions == null) {
            throw new ArgumentRangeException("options is not CmxRasterizationOptions");
        }

        // Only the whole image can be exported, so any non-empty bounds rectangle is refused.
        if (!boundsRectangle.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        // The page size is only checked when the resolution equals 1; other resolutions pass with
        // any page size.
        if (rasterizationOptions.getResolution() == 1 && (rasterizationOptions.getPageWidth() <= 0 || rasterizationOptions.getPageHeight() <= 0)) {
            throw new ArgumentRangeException("Page size incorrect.");
        }

        PageRasterizer vectorRasterizer = new PageRasterizer(renderer);
        try {
            ShapeAnchor shapeRenderer = vectorRasterizer.createRenderer(rasterizationOptions);
            // In a limited context, this exporter is registered with the context while drawing and
            // unregistered once drawPage returns.
            if (image.getCurrentContext().isLimited()) {
                // Bytes in use, converted to megabytes
                int mb = (int) (image.getCurrentContext().registerObject(this) / 1024L / 1024L);
                // A result of zero or less is shifted up by 5, so 0 MB becomes depth 5, while 3 MB
                // stays 3.
                options.setDepth(mb <= 0 ? mb + 5 : mb);
                PageRenderer.drawPage(image.getTag(), shapeRenderer, stream, options, rasterizationOptions.isAntialias());
                image.getCurrentContext().unregisterObject(this);
            } else {
                PageRenderer.renderBitmap(image.getTag(), shapeRenderer, stream, options, rasterizationOptions.isAntialias());
            }
        } finally {
            // The rasterizer is disposed even if renderer creation or drawing throws.
            vectorRasterizer.dispose();
        }
    }
}
