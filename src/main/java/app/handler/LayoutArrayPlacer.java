/*
 * Strokes a batch of rectangle outlines with one pen and a single drawRectangles call. The pen
 * comes from a stored object chosen by the record's low option byte, and the rectangles are
 * decoded from the owner buffer.
 */
package app.handler;

import app.crypto.model.SceneNode;
import emf.plus.convert.PenConverter;
import tiff.visitor.TagVisitor;
import geometry.points.PointConverter;
import app.layout.node.ObjectIntNode;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import app.image.metafile.Metafile;
import app.graphics.geometry.PenStroke;
import app.graphics.geometry.FloatRectangle;

public class LayoutArrayPlacer implements TagVisitor {
    @Override
    public void visit(RecordBase rec, RenderStack context, Metafile meta) throws ChainedException {
        ObjectIntNode op = (ObjectIntNode) rec;

        // The mask keeps the lookup index within 0 to 255, so a negative value such as -1 becomes
        // 255.
        PenStroke pen = PenConverter.convertPen((SceneNode) context.getListener(op.getOptionsLowByte() & 255));
        FloatRectangle[] points = PointConverter.fromBuffer(op.getOwner());

        context.getContext().drawRectangles(pen, points);
    }
}
