/*
 * Writes one page source, or each child of a grouped source, into a PDF content writer on the
 * output stream. exportImage checks the image and option types and resolves PDF settings from the
 * session. It passes each page through renderPage, then fills the document information from the
 * session's stored metadata and flushes the writer.
 */
package app.imaging.export.raster;

import lib.common.geometry.AbstractImageOptions;
import lib.common.geometry.BaseImage;
import lib.common.geometry.IntRectangle;
import app.geometry.core.Placement;
import app.exceptions.ArgumentRangeException;
import app.exceptions.NotSupportedException;
import app.gif.export.handlers.ExporterBase;
import app.odf.drawing.page.PageSource;
import app.pdf.acroform.ContentWriter;
import app.pdf.acroform.PdfSettings;
import lib.common.internal.rasterizer.OptionsHelper;
import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.buffer.view.VersionInfo;
import tree.node.GroupNode;
import codec.model.Box;
import codec.model.Session;
import codec.model.Wrapper;
import app.io.streams.AsyncStream;

public class MetafileExporter extends ExporterBase {

    @Override
    public void exportImage(BaseImage image, AsyncStream stream, AbstractImageOptions options, IntRectangle boundsRect) {
        // Each of the three casts below must succeed; a failed one throws before anything is
        // written to the stream.
        PageSource source = TypeUtil.safeCast(image, PageSource.class);
        if (source == null) {
            throw new ArgumentRangeException("Image not equal OdImage.");
        }
        Session settings = TypeUtil.safeCast(options, Session.class);

        if (settings == null) {
            throw new NotSupportedException(SystemStrings.concatAll("Supported only ", TypeUtil.typeOf(Session.class).getName(), " type at the moment."));
        }

        Wrapper rasterOptions = TypeUtil.safeCast(settings.getObserver(), Wrapper.class);
        if (rasterOptions == null) {
            throw new ArgumentRangeException(SystemStrings.concatAll("Expected ", TypeUtil.typeOf(Wrapper.class).getName(), " type."));
        }

        PdfSettings resultOptions = OptionsHelper.resolveSettings(settings);
        ContentWriter pdfDrawingPage = new ContentWriter(stream, resultOptions);
        // A source that is also a GroupNode is exported child by child; any other source is
        // exported as a single page.
        GroupNode ipdfDrawingPage = TypeUtil.safeCast(source, GroupNode.class);

        if (ipdfDrawingPage != null) {
            BaseImage[] images = ipdfDrawingPage.getChildren();
            for (int i = 0; i < images.length; i++) {
                BaseImage theImage = images[i];
                // Each child takes the group's tag before rendering, and each child must be a
                // PageSource or the cast throws.
                theImage.setTag(ipdfDrawingPage.getTag());
                renderPage((PageSource) theImage, rasterOptions, pdfDrawingPage);
            }
        }
        else {
            renderPage(source, rasterOptions, pdfDrawingPage);
        }

        // Document information is filled after all pages are applied: fixed category and producer
        // strings, the current time, then summary, note, label and description copied from the
        // session's stored metadata.
        Placement documentProperties = pdfDrawingPage.contentContext().getDocumentInfo();
        documentProperties.setCategory("Example Company");
        documentProperties.appendTo(DateTime.now());
        documentProperties.setName(SystemStrings.concatAll("Example Toolkit", " ", VersionInfo.VERSION));
        Placement storedMetaFileMetadata = settings.getStream();
        documentProperties.setSummary(storedMetaFileMetadata.getSummary());
        documentProperties.setNote(storedMetaFileMetadata.getNote());
        documentProperties.setLabel(storedMetaFileMetadata.getLabel());
        documentProperties.setDescription(storedMetaFileMetadata.getDescription());

        // Flushing comes last, once every page and the document information have been handed to
        // the writer.
        pdfDrawingPage.flush();
    }

    // Renders one page and hands the result to the PDF writer
    private static void renderPage(PageSource pageSource, Box options, ContentWriter pdfDrawingPage) {
        // Variant 0 builds the tree for document export; a null tree means the page adds nothing
        // to the writer.
        ShapeAnchor resources = new PageRenderer(pageSource, 0).createRenderer(options);
        if (resources != null) {
            pdfDrawingPage.apply(resources);
        }
    }

}
