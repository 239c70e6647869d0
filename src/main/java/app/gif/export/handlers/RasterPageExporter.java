/*
 * Exports a RasterPainter page to a stream as a bitmap. exportImage checks the image type and that
 * no target area is given, then takes validated page options from the observer. It builds the
 * renderer while holding the painter's lock and passes the anchor to PageRenderer. getPageOptions
 * can also be called on its own to validate options.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import lib.common.internal.rasterizer.EmfRasterizer;
import lib.common.internal.rasterizer.PageRenderer;
import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.io.streams.AsyncStream;
import codec.model.Box;
import codec.model.MarkerWriter;
import app.render.impl.RasterPainter;

public class RasterPageExporter extends ExporterBase {

	/**
	 * Returns the observer as a MarkerWriter. Throws ArgumentRangeException when the observer is
	 * another type or null, or when either page dimension is not positive.
	 */
	public static MarkerWriter getPageOptions(AbstractImageOptions optionsBase) {
		MarkerWriter options = TypeUtil.tryCast(optionsBase.getObserver(), MarkerWriter.class);

		if (options == null) {
			throw new ArgumentRangeException(SystemStrings.concatAll("Expect valid ", TypeUtil.nameOf(MarkerWriter.class).name(), " instance for ", TypeUtil.nameOf(Box.class).name(), " property of ", ObjectChecks.classOf(optionsBase).name(), "."));
		}

		if (options.getPageWidth() <= 0.0F || options.getPageHeight() <= 0.0F) {
			throw new ArgumentRangeException(SystemStrings.concatAll(ObjectChecks.classOf(options).name(), " page size incorrect."));
		}

		return options;
	}

	@Override
	public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions optionsBase, IntRectangle targetArea) {
		RasterPainter rasterizedPage = TypeUtil.tryCast(image, RasterPainter.class);

		if (rasterizedPage == null) {
			throw new ArgumentRangeException("Export of this type is not supported.");
		}

		// Only an empty target area is accepted, so the whole page is always rendered.
		if (!targetArea.isEmpty()) {
			throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
		}

		Box options = getPageOptions(optionsBase);
		EmfRasterizer rasterizer = new EmfRasterizer(rasterizedPage, 1);

		ShapeAnchor anchor;

		// Renderer creation reads the painter, so it runs under the painter's lock to keep out
		// other code synchronized on the same lock.
		synchronized (rasterizedPage.getPainter().getLock()) {
			anchor = rasterizer.createRenderer(options);
		}

		// Whether the page settings are empty is passed as a flag to the bitmap renderer.
		PageRenderer.renderBitmap(image.getTag(), anchor, stream, optionsBase, options.getPageSettings().isEmpty());
	}
}
