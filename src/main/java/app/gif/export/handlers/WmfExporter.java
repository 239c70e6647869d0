/*
 * Exports a WMF drawing layer as PDF. The image must be a DrawingLayer, the options a Session, and
 * the session's observer a LegacyBase; each check throws before any rendering. The drawing is
 * rasterized to a canvas while holding the container's sync root, then written through a
 * ContentWriter whose document info is filled in before flushing.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import app.exceptions.ArgumentRangeException;
import app.exceptions.NotSupportedException;
import app.geometry.core.Placement;
import lib.common.internal.rasterizer.MetaFileRasterizer;
import lib.common.internal.rasterizer.OptionsHelper;
import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.buffer.view.VersionInfo;
import app.pdf.acroform.ContentWriter;
import app.pdf.acroform.PdfSettings;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;
import app.io.streams.AsyncStream;
import codec.model.LegacyBase;
import codec.model.Session;
import app.drawing.DrawingLayer;

public class WmfExporter extends ExporterBase
{
    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle rectangle)
    {
        DrawingLayer wmfImage = TypeUtil.tryCast(image, DrawingLayer.class);
        if (wmfImage == null)
        {
            throw new ArgumentRangeException("Image not equal wmfImage.");
        }

        Session pdfOptions = TypeUtil.tryCast(options, Session.class);
        if (pdfOptions == null)
        {
            throw new NotSupportedException(SystemStrings.concatAll("Supported only ", TypeUtil.typeOf(Session.class).getName(), " type at the moment."));
        }

        // The observer carries the rasterization settings used to size and draw the canvas.
        LegacyBase rasterizationOptions = TypeUtil.tryCast(pdfOptions.getObserver(), LegacyBase.class);
        if (rasterizationOptions == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll("Expected ", TypeUtil.typeOf(LegacyBase.class).getName(), " type."));
        }

        MetaFileRasterizer rasterizer = new MetaFileRasterizer(wmfImage, 0);
        ShapeAnchor canvas;
        // Rendering runs under the container's sync root, so it does not overlap other code that
        // locks the same root on that container.
        synchronized (wmfImage.getContainer().getSyncRoot())
        {
            canvas = rasterizer.createRenderer(rasterizationOptions);
        }

        // A null canvas skips the writer entirely, so nothing reaches the stream.
        if (canvas != null)
        {
            PdfSettings pdfOptionsWrapper = OptionsHelper.resolveSettings(pdfOptions);

            ContentWriter pdfWriter = new ContentWriter(stream, pdfOptionsWrapper);
            pdfWriter.apply(canvas);

            // Category, creation time and a name made from a fixed string and the library version
            // are set first; the remaining fields are copied from the session's stream placement.
            Placement metadata = pdfWriter.contentContext().getDocumentInfo();
            metadata.setCategory("Sample Software Co.");

            metadata.appendTo(DateTime.now());
            metadata.setName(SystemStrings.concatAll("Sample Raster Library", " ", VersionInfo.VERSION));

            metadata.setSummary(pdfOptions.getStream().getSummary());
            metadata.setNote(pdfOptions.getStream().getNote());
            metadata.setLabel(pdfOptions.getStream().getLabel());
            metadata.setDescription(pdfOptions.getStream().getDescription());

            // Flushing comes last, after the canvas and all document info are in the writer.
            pdfWriter.flush();
        }
    }
}
