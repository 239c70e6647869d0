/*
 * Draws an image onto a destination given as points, cut from a source rectangle taken from the
 * record. The image is a stored object chosen by the low option byte. A second stored object,
 * looked up by the pattern value, may supply draw attributes. Whether one is found decides which
 * of the two draw calls runs.
 */
package app.handler;

import app.crypto.model.ChannelSlot;
import app.crypto.model.IndexRange;
import emf.plus.convert.ImageConverter;
import emf.plus.convert.ObjectConverter;
import tiff.visitor.TagVisitor;
import geometry.points.PointArrays;
import geometry.points.PointConverter;
import app.layout.node.FillFormat;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import image.frame.DrawParams;
import app.image.metafile.Metafile;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.Blending;
import app.graphics.geometry.PointF;

public class LayoutBoundsPlacer implements TagVisitor {
    @Override
    public void visit(RecordBase rec, RenderStack context, Metafile meta) throws ChainedException {
        FillFormat op = (FillFormat) rec;

        // The stored entry must be a ChannelSlot or the cast throws ClassCastException. The 255
        // mask limits the index to 0 to 255.
        Blending image = ImageConverter.convertImage((ChannelSlot) context.getListener(op.getOptionsLowByte() & 255));
        // The result is not used.
        op.isShadowed();

        IndexRange screened = (IndexRange) context.getListener(op.getPattern());

        // A missing attributes entry leaves dst null, which sends drawing to the plain call below.
        DrawParams dst = screened != null ? ObjectConverter.toDrawParams(screened) : null;
        // The foreground value is passed unchanged as the draw flags to both calls.
        int flags = op.getForeground();

        FloatRectangle srcRect = PointConverter.fromSource(op.getColor());
        PointF[] dstRect = PointArrays.fromBuffer(op.getGradient(), op.isFilled(), false);

        if (dst == null) {
            context.getContext().drawImagePoints(image, dstRect, srcRect, flags);
        } else {
            context.getContext().drawImagePointsWithAttributes(image, dstRect, srcRect, flags, dst);
        }
    }
}
