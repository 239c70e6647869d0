package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.chart.model.ShapeAnchor;
import app.dex.util.access.TypeUtil;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import app.pdf.render.Renderable;
import codec.model.Paragraph;
import lib.common.internal.rasterizer.PageRenderer;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;

public class CdrRenderExporter extends ExporterBase {
    /**
     * @param image image data for export
     * @param stm stream for export
     * @param optionsBase save image options
     * @param bounds area of base image for export; must be empty
     * @throws ArgumentRangeException unsupported image type
     *
     * @throws ArgumentRangeException options is not CdrRasterizationOptions
     *
     * @throws ArgumentRangeException Page size incorrect
     *
     * @throws ArgumentOutOfRangeException Support only image bounds rectangle
     */
    @Override
    public void exportImage(BaseImage image, AsyncStream stm, AbstractImageOptions optionsBase, IntRectangle bounds) {
        // Only Renderable images can be rendered; every other image type is rejected before the
        // options are examined.
        Renderable renderable = TypeUtil.cast(image, Renderable.class);
        if (renderable == null) {
            throw new ArgumentRangeException("Export of this type is not supported.");
        }

        // The rasterization options come from optionsBase.getObserver(), not from optionsBase
        // itself. A null or wrongly typed observer is rejected here.
        Paragraph cdrRasterizationOptions = TypeUtil.cast(optionsBase.getObserver(), Paragraph.class);
        if (cdrRasterizationOptions == null) {
            throw new ArgumentRangeException("options is not CdrRasterizationOptions");
        }

        // A page with zero or negative width or height is refused before any renderer is built.
        if (cdrRasterizationOptions.getWidth() <= 0 || cdrRasterizationOptions.getHeight() <= 0) {
            throw new ArgumentRangeException("Page size incorrect.");
        }

        // Only whole-image export is possible. Any non-empty bounds throws instead of being
        // ignored.
        if (!bounds.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        CdrRasterizer renderer = new CdrRasterizer(renderable, 1);
        ShapeAnchor renderer3 = renderer.createRenderer(cdrRasterizationOptions);
        // The antialias flag comes from the rasterization options, not from optionsBase.
        PageRenderer.renderBitmap(image.getTag(), renderer3, stm, optionsBase, cdrRasterizationOptions.isAntialias());
    }
}
