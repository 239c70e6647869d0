/*
 * Sets the canvas smoothing mode from a bit-field record.
 */
package app.handler;

import app.image.metafile.Metafile;
import app.layout.node.BitFieldNode;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class SetCompositeRuleCommand implements TagVisitor {

    @Override
    public void visit(RecordBase recordBase, RenderStack renderStack, Metafile metafile) throws ChainedException {
        BitFieldNode record = (BitFieldNode) recordBase;
        // A set low bit and high bits equal to 5 both map to mode 4; any other high-bit value
        // passes through unchanged, e.g. 2 stays 2.
        if (record.isLowBitSet()) {
            renderStack.getCanvas().setSmoothingMode(4);
        } else if (record.getHighBits() == 5) {
            renderStack.getCanvas().setSmoothingMode(4);
        } else {
            renderStack.getCanvas().setSmoothingMode(record.getHighBits());
        }
    }
}
