/*
 * Renders a Session's page options through an EmfRasterizer, writes the resulting anchor to the
 * output stream using settings from OptionsHelper, then fills the written content's document info
 * before flushing. The producer fields are fixed strings plus the current time, while summary,
 * note, label and description are copied from the session's own stream info.
 */
package lib.common.internal.rasterizer;


import lib.common.geometry.AbstractImageOptions;
import app.geometry.core.Placement;
import app.exceptions.NotSupportedException;
import app.gif.export.handlers.RasterPageExporter;
import app.pdf.acroform.ContentWriter;
import app.pdf.acroform.PdfSettings;
import app.chart.model.ShapeAnchor;
import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.SystemStrings;
import app.dex.util.access.TypeUtil;
import app.buffer.view.VersionInfo;
import app.io.streams.AsyncStream;
import codec.model.MarkerWriter;
import codec.model.Session;
import app.render.impl.RasterPainter;

public final class DocumentInfoWriter {

	public static void writeDocumentInfo(RasterPainter renderer, AsyncStream output, AbstractImageOptions options) {
		// Only Session options are accepted; anything else throws before any rendering starts.
		if (!TypeUtil.isInstanceOf(options, Session.class)) {
			throw new NotSupportedException("Supported only PdfOptions and SvgOptions types at the moment.");
		}
		Session lib = TypeUtil.castTo(options, Session.class);
		MarkerWriter pageOptions = RasterPageExporter.getPageOptions(lib);

		EmfRasterizer rasterizer = new EmfRasterizer(renderer, 0);
		ShapeAnchor imageAnchor = rasterizer.createRenderer(pageOptions);
		// A null anchor ends the call before a ContentWriter is created, so nothing is written to
		// output.
		if (imageAnchor == null) {
			return;
		}

		PdfSettings pdfimageoptions;
		pdfimageoptions = OptionsHelper.resolveSettings(lib);

		ContentWriter contentWriter = new ContentWriter(output, pdfimageoptions);
		contentWriter.apply(imageAnchor);

		Placement placement = contentWriter.contentContext().getDocumentInfo();
		Placement info = lib.getStream();

		placement.setCategory("Example Corp.");
		placement.appendTo(DateTime.now());
		placement.setName(SystemStrings.concatAll("Example Toolkit for Java", " ", VersionInfo.VERSION));
		placement.setSummary(info.getSummary());
		placement.setNote(info.getNote());
		placement.setLabel(info.getLabel());
		placement.setDescription(info.getDescription());

		// Flush runs last, after every document info field has been set.
		contentWriter.flush();
	}
}
