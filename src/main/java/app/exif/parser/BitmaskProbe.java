/*
 * Accepts a stream when DrawingDocument.isValidDrawing approves its underlying stream, and then
 * resolves it with a PlainDecoderFactory. The check passes 2097152, the same constant that
 * getTimeMillis returns.
 */
package app.exif.parser;

import app.odf.drawing.page.DrawingDocument;
import lib.common.geometry.Resolver;
import lib.common.geometry.OffsetStream;
import lib.common.geometry.PaintAttributes;
import lib.common.geometry.PaintSource;

public class BitmaskProbe extends Object implements PaintSource {

    @Override
    public final boolean render(OffsetStream stream, PaintAttributes attrs) {
        return DrawingDocument.isValidDrawing(stream.getStream(), 2097152L);
    }

    @Override
    public final Resolver getStyle() {
        return new PlainDecoderFactory();
    }

    @Override
    public final long getTimeMillis() {
        return 2097152;
    }
}
