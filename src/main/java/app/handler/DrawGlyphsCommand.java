/*
 * Strokes part of a curve for one record, using a pen rebuilt from a stored object and points
 * decoded from the record's paint buffer; the record's index, count and opacity go straight to the
 * canvas.
 */
package app.handler;

import app.crypto.model.SceneNode;
import emf.plus.convert.PenConverter;
import geometry.points.PointArrays;
import app.graphics.geometry.PenStroke;
import app.image.metafile.Metafile;
import app.layout.node.RecordBase;
import app.layout.node.StyleNode;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class DrawGlyphsCommand implements TagVisitor {

    @Override
    public void visit(RecordBase recordBase, RenderStack renderStack, Metafile metafile) throws ChainedException {
        StyleNode point = (StyleNode) recordBase;
        // Masking with 255 keeps the slot number in 0..255 even if the low byte is read as a
        // negative value, e.g. -1 becomes slot 255.
        PenStroke pen = PenConverter.convertPen(
                (SceneNode) renderStack.getListener(point.getOptionsLowByte() & 255)
        );
        app.graphics.geometry.PointF[] converted = PointArrays.fromBuffer(point.getPaint(), false, false);
        renderStack.getCanvas().drawCurveSegment(pen, converted, point.getIndex(), point.getCount(), point.getOpacity());
    }
}
