/*
 * Converts a painter-based image to SVG text and writes it as UTF-8. The options must hold a
 * LegacyBase with a positive page size, and the bounds must be empty. A MetaFileRasterizer or
 * EmfRasterizer is picked from the painter's type, and its renderer is turned into a string by
 * SvgWriter.convert. The bytes are written straight to the stream in Licensed mode and through
 * PageWriter otherwise.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.arrays.dynamic.ObjectChecks;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.ProviderFactory;
import app.imaging.core.engine.internal.impl.common.ProviderMode;
import app.chart.model.ShapeAnchor;
import app.dex.util.access.TypeUtil;
import app.drawing.DrawingLayer;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.io.streams.AsyncStream;
import app.render.impl.AbstractRasterPainter;
import app.render.impl.RasterPainter;
import app.svg.parse.DefaultSvgParser;
import com.privetor.core.lib.app.svg.parser.SvgWriter;
import app.watermark.WatermarkPainter;
import codec.model.Box;
import codec.model.ImageState;
import codec.model.LegacyBase;
import encoding.charset.CodePage;
import lib.common.internal.render.PageWriter;
import lib.common.internal.rasterizer.EmfRasterizer;
import lib.common.internal.rasterizer.MetaFileRasterizer;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;

public class SvgExporter extends ExporterBase {

    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle boundsRectangle) {
        AbstractRasterPainter renderer = TypeUtil.castTo(image, AbstractRasterPainter.class);
        if (renderer == null) {
            throw new ArgumentRangeException("Export of this type is not supported.");
        }

        // The rasterization settings come from the observer attached to the options, not from the
        // options themselves.
        Box rasterizationOptions = TypeUtil.castTo(options.getObserver(), LegacyBase.class);
        if (rasterizationOptions == null) {
            throw new ArgumentRangeException("options is not MetaFileRasterizationOptions");
        }

        // Unlike the CMX exporter, the page size is checked here at every resolution.
        if (rasterizationOptions.getPageWidth() <= 0 || rasterizationOptions.getPageHeight() <= 0) {
            throw new ArgumentRangeException("Page size incorrect.");
        }

        if (!boundsRectangle.isEmpty()) {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        WatermarkPainter vectorRasterizer = null;
        // The checks run in order, so a painter that is both a DrawingLayer and a RasterPainter
        // ends up with the EmfRasterizer.
        if (renderer instanceof DrawingLayer) {
            vectorRasterizer = new MetaFileRasterizer((DrawingLayer) renderer, 1);
        }

        if (renderer instanceof RasterPainter) {
            vectorRasterizer = new EmfRasterizer((RasterPainter) renderer, 1);
        }

        // Painters of neither type cannot be rasterized to SVG, and the message names their
        // runtime class.
        if (vectorRasterizer == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll("Image ", ObjectChecks.classOf(renderer).getName(), " not exported to SVG format."));
        }

        ShapeAnchor shapeRenderer = vectorRasterizer.createRenderer(rasterizationOptions);
        // This cast assumes ImageState options, as SvgExportFactory requires before choosing this
        // exporter.
        ImageState exportOptions = (ImageState) options;
        // Uses the table from the options when one is set; otherwise a default parser wraps the
        // output stream in a StringPassThrough.
        String result = SvgWriter.convert(shapeRenderer, false, exportOptions.getTable() != null ? exportOptions.getTable() : DefaultSvgParser.wrap(new StringPassThrough(stream)), exportOptions.isEnabled());
        // The SVG text is encoded as UTF-8 before it is written.
        byte[] bytes = CodePage.getUTF8().encodeString(result);

        // Licensed mode writes the SVG bytes directly; otherwise they go through PageWriter.
        if (ProviderFactory.getDefaultProvider() == ProviderMode.Licensed) {
            stream.write(bytes, 0, bytes.length);
        } else {
            // This path also receives the original image and the rasterization settings along with
            // the bytes.
            PageWriter.writeImage(image, bytes, stream, rasterizationOptions);
        }
    }
}
