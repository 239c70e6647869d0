/*
 * Outlines an ellipse for one record: the pen is rebuilt from the stack's object slot named by the
 * options low byte, and the bounding rectangle is decoded from the record's buffer.
 */
package app.handler;

import app.crypto.model.SceneNode;
import emf.plus.convert.PenConverter;
import app.graphics.geometry.PenStroke;
import app.image.metafile.Metafile;
import app.layout.node.BufferHolder;
import app.graphics.geometry.FloatRectangle;
import app.layout.node.RecordBase;
import geometry.points.PointConverter;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class FillTextCommand implements TagVisitor {

    @Override
    public void visit(RecordBase recordBase, RenderStack renderStack, Metafile metafile) throws ChainedException {
        BufferHolder command = (BufferHolder) recordBase;
        // The 255 mask keeps the slot in 0..255, so a low byte read as -1 selects slot 255.
        PenStroke pen = PenConverter.convertPen(
                (SceneNode) renderStack.getListener(command.getOptionsLowByte() & 255)
        );
        FloatRectangle bounds = PointConverter.fromSource(command.getBuffer());
        renderStack.getCanvas().drawEllipse(pen, bounds);
    }
}
