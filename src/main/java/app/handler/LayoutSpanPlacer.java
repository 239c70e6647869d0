/*
 * Fills a batch of rectangles, decoded from the record's key buffer, with a single brush in one
 * fillRectangles call.
 */
package app.handler;

import app.crypto.model.ChannelBinding;
import emf.plus.convert.BrushConverter;
import tiff.visitor.TagVisitor;
import geometry.points.PointConverter;
import app.layout.node.Options;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.graphics.geometry.ArgbColor;
import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.SolidBrush;
import app.graphics.geometry.TransformedPaint;

public class LayoutSpanPlacer implements TagVisitor {
    @Override
    public void visit(RecordBase rec, RenderStack context, Metafile meta) throws ChainedException {
        Options op = (Options) rec;
        TransformedPaint brush;

        // When flag 15 is set, the level value is a packed color used directly. Otherwise it keys
        // a stored brush object, which must be a ChannelBinding or the cast throws
        // ClassCastException.
        if (op.hasFlag15()) {
            brush = new SolidBrush(ArgbColor.fromPacked(op.getLevel()));
        } else {
            brush = BrushConverter.convertBrush((ChannelBinding) context.getListener(op.getLevel()));
        }

        FloatRectangle[] points;
        points = PointConverter.fromBuffer(op.getKey());
        context.getContext().fillRectangles(brush, points);
    }
}
