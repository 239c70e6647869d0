/*
 * Resets the render stack's transform when its record is visited; neither the record's contents
 * nor the metafile are read.
 */
package app.handler;

import app.image.metafile.Metafile;
import app.layout.node.RecordBase;
import lookup.exception.ChainedException;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class ResetStateCommand implements TagVisitor {

    @Override
    public void visit(RecordBase recordBase, RenderStack renderStack, Metafile metafile) throws ChainedException {
        renderStack.resetTransform();
    }
}
