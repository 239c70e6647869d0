/*
 * Sets the canvas paint offset from a range record.
 */
package app.handler;

import app.graphics.geometry.MutablePoint;
import app.image.metafile.Metafile;
import app.layout.node.Range;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class SetOffsetCommand implements TagVisitor {

    @Override
    public void visit(RecordBase recordBase, RenderStack renderStack, Metafile metafile) throws ChainedException {
        Range recordBean = (Range) recordBase;
        // The end value is the first constructor argument and the start the second, so start 3 and
        // end 7 give (7, 3).
        MutablePoint translation = new MutablePoint(recordBean.getEnd(), recordBean.getStart());
        renderStack.getCanvas().setPaintOffset(translation);
    }
}
