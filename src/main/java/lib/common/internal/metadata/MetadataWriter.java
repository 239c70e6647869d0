package lib.common.internal.metadata;

import app.imaging.sdk.core.internal.impl.meta.DocumentMetaHandler;
import app.odf.drawing.page.DrawingDocument;
import ui.style.StyleWrapper;
import xpath.expression.ConfigEntry;

/**
 * Takes the office:meta section of a drawing document into the metadata wrapper, through the
 * meta handler.
 */
public class MetadataWriter extends DocumentMetaHandler {

    public void write(DrawingDocument document, StyleWrapper metadata, ConfigEntry meta) {
        handle(document, metadata, meta);
    }
}
