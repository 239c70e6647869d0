/*
 * Chooses the PdfSettings for a Session: a thumbnail source takes priority, then the session's own
 * settings, then new defaults.
 */
package lib.common.internal.rasterizer;

import app.pdf.acroform.PdfSettings;
import codec.model.Session;
import imaging.jpeg.thumbnail.ThumbnailImage;

public final class OptionsHelper {

	public static PdfSettings resolveSettings(Session input) {
		PdfSettings settings;
		if (input.getSource3() != null) {
			settings = createFromSource(input.getSource3());
		} else {
			// Falls back to a fresh PdfSettings when the session has none, so this branch never
			// returns null.
			settings = input.getPdfSettings() == null ? new PdfSettings() : input.getPdfSettings();
		}

		return settings;
	}

	public static PdfSettings createFromSource(ThumbnailImage texturedPaint) {
		new PdfSettings();
		throw null;
	}
}
