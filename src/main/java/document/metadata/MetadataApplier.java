/*
 * Writes a shape through a ContentWriter into the given stream, then fills the document-info
 * record before flushing. Only Session options are accepted. They supply both the writer settings,
 * resolved by OptionsHelper, and the Placement whose summary, note, label and description are
 * copied onto the output metadata.
 */
package document.metadata;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.buffer.view.VersionInfo;
import app.chart.model.ShapeAnchor;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotSupportedException;
import app.geometry.core.Placement;
import app.io.streams.AsyncStream;
import app.pdf.acroform.ContentWriter;
import app.pdf.acroform.PdfSettings;
import codec.model.Session;
import lib.common.internal.rasterizer.OptionsHelper;
import lib.common.geometry.AbstractImageOptions;

public class MetadataApplier {

    /// <summary>
    /// Applies the metadata.
    /// </summary>
    public final void applyMetadata(ShapeAnchor shape, AsyncStream diagramStream, AbstractImageOptions diagramOptions)
    {
        // only Session options are supported
        Session pdfDiagramSettings = TypeUtil.tryCast(diagramOptions, Session.class);
        // A failed cast yields null, so any other AbstractImageOptions subtype ends here with
        // NotSupportedException before anything is written to the stream.
        if (pdfDiagramSettings == null)
            throw new NotSupportedException(
                    SystemStrings.concatAll("Supported only ", TypeUtil.describe(Session.class).getName(), " type at the moment."));

        PdfSettings settings = OptionsHelper.resolveSettings(pdfDiagramSettings);
        ContentWriter pdfDocumentWriter = new ContentWriter(diagramStream, settings);
        // The shape is applied before the document info is read from the writer's content context.
        pdfDocumentWriter.apply(shape);

        Placement metadata = pdfDocumentWriter.contentContext().getDocumentInfo();

        Placement info = pdfDiagramSettings.getStream();

        // Category and name are fixed strings, and the name ends with VersionInfo.VERSION.
        // appendTo receives the current time rather than a value from the options.
        metadata.setCategory("Example Corp.");
        metadata.appendTo(DateTime.now());
        metadata.setName(
                SystemStrings.concatAll("Example Graphics for Java", " ", VersionInfo.VERSION));
        metadata.setSummary(info.getSummary());
        metadata.setNote(info.getNote());
        metadata.setLabel(info.getLabel());
        metadata.setDescription(info.getDescription());

        // Flushing is the last call, after every metadata field has been set.
        pdfDocumentWriter.flush();
    }
}
