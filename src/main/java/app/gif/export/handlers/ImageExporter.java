/*
 * Writes an image to a stream by dispatching on its runtime type. SVG documents are rasterized to
 * a canvas and written as PDF with document info; multipage images, raster painters and PSD images
 * go to their own exporters; other raster images go to the TIFF exporter. Only whole-image export
 * is accepted, and types matching none of the branches are rejected.
 */
package app.gif.export.handlers;

import lib.common.geometry.IntRectangle;

import lib.common.blocks.PsdImage;
import app.exceptions.ArgumentOutOfRangeException;
import app.exceptions.ArgumentRangeException;
import app.imaging.multipage.MultipageExporter;
import app.geometry.core.Placement;
import lib.common.internal.rasterizer.DocumentInfoWriter;
import lib.common.internal.rasterizer.ImageRasterizer;
import lib.common.internal.rasterizer.OptionsHelper;
import document.metadata.MetadataApplier;
import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.buffer.view.VersionInfo;
import app.pdf.acroform.ContentWriter;
import app.pdf.acroform.PdfSettings;
import app.render.impl.RasterPainter;
import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.BaseRasterImage;
import lib.common.geometry.IntRectangle;
import app.io.streams.AsyncStream;
import codec.model.Dimension;
import codec.model.Session;
import app.bytecode.model.MultiPageImage;
import app.svg.parse.SvgDocument;

public class ImageExporter extends ExporterBase
{
    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle bounds)
    {
        // A non-empty bounds rectangle is refused with ArgumentOutOfRangeException; only the empty
        // rectangle, meaning the whole image, passes.
        if (!bounds.isEmpty())
        {
            throw new ArgumentOutOfRangeException("boundsRectangle", "Support only image bounds rectangle.");
        }

        // The branches are tested in order and the first matching type wins, so an image that is
        // both a MultiPageImage and a BaseRasterImage takes the multipage path.
        if (TypeUtil.isInstanceOf(image, SvgDocument.class))
        {
            SvgDocument svg = (SvgDocument) image;
            Session session = (Session) options;
            // The session's observer must be a Dimension giving the rasterization size; any other
            // observer raises ArgumentRangeException.
            Dimension size = TypeUtil.tryCast(session.getObserver(), Dimension.class);
            if (size == null)
            {
                throw new ArgumentRangeException(SystemStrings.concatAll("Expected ", TypeUtil.typeOf(Dimension.class).getName(), " type."));
            }

            ImageRasterizer rasterizer = new ImageRasterizer(svg, 0);
            ShapeAnchor canvas = rasterizer.rasterize(size);
            // A null canvas skips all writing, leaving the stream untouched.
            if (canvas != null)
            {
                PdfSettings pdfOptions = OptionsHelper.resolveSettings(session);
                ContentWriter pdfWriter = new ContentWriter(stream, pdfOptions);
                pdfWriter.apply(canvas);

                // The document info gets a fixed category, the current time and a name built from
                // a fixed string and the library version; summary, note, label and description are
                // then copied from the session's stream placement before the writer is flushed.
                Placement metadata = pdfWriter.contentContext().getDocumentInfo();
                metadata.setCategory("Sample Software Co.");
                metadata.appendTo(DateTime.now());
                metadata.setName(SystemStrings.concatAll("Sample Raster Library", " ", VersionInfo.VERSION));

                Placement streamContainer = session.getStream();
                metadata.setSummary(streamContainer.getSummary());
                metadata.setNote(streamContainer.getNote());
                metadata.setLabel(streamContainer.getLabel());
                metadata.setDescription(streamContainer.getDescription());
                pdfWriter.flush();
            }
        }
        else if (TypeUtil.isInstanceOf(image, MultiPageImage.class))
        {
            MultiPageImage multipageImage = (MultiPageImage) image;
            new MultipageExporter(multipageImage).exportPages(stream, options);
        }
        else if (TypeUtil.isInstanceOf(image, RasterPainter.class))
        {
            DocumentInfoWriter.writeDocumentInfo((RasterPainter) image, stream, options);
        }
        else if (TypeUtil.isInstanceOf(image, PsdImage.class))
        {
            PsdImage psdImage = (PsdImage) image;
            // PSD images with transparency go through the TIFF exporter; opaque ones are rendered
            // to a canvas by PageRenderer using the options' observer, and that canvas is written
            // through MetadataApplier.
            if (psdImage.hasTransparency)
            {
                TiffExporter exporter = new TiffExporter();
                exporter.export(image, stream, options);
            }
            else
            {
                PageRenderer renderer = new PageRenderer(psdImage);
                ShapeAnchor canvas = renderer.createRenderer(options.getObserver());
                MetadataApplier exporter = new MetadataApplier();
                exporter.applyMetadata(canvas, stream, options);
            }
        }
        else if (TypeUtil.isInstanceOf(image, BaseRasterImage.class))
        {
            TiffExporter tiffExporter = new TiffExporter();
            tiffExporter.export(image, stream, options);
        }
        else
        {
            throw new ArgumentRangeException("Export of this type not supported.");
        }
    }
}
