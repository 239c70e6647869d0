/*
 * Sets the canvas compositing quality from the record's sixth field: its low byte minus one, so a
 * low byte of 3 gives 2 and a low byte of 0 gives -1.
 */
package app.handler;

import app.image.metafile.Metafile;
import app.layout.node.Field6Reader;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class SelectFontCommand implements TagVisitor {

    @Override
    public void visit(RecordBase recordBase, RenderStack renderStack, Metafile metafile) throws ChainedException {
        Field6Reader descriptor = (Field6Reader) recordBase;
        int entryIndex = (descriptor.getField6() & 0xFF) - 1;
        renderStack.getCanvas().setCompositingQuality(entryIndex);
    }
}
