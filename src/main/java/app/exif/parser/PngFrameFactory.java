/*
 * Wraps the OffsetStream's raw stream and the paint attributes in a new PdfDocument; resolve is
 * final, so subclasses keep this behaviour.
 */
package app.exif.parser;

import lib.common.geometry.BaseImage;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.Resolver;
import app.pdf.render.PdfDocument;

public class PngFrameFactory implements Resolver {
    @Override
    public final BaseImage resolve(OffsetStream offsetStream, PaintAttributes paintAttributes) {
        return new PdfDocument(offsetStream.getStream(), paintAttributes);
    }
}
