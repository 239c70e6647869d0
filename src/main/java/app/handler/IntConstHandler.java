package app.handler;

import emf.plus.convert.ObjectConverter;
import lookup.exception.ChainedException;
import app.layout.node.RecordBase;
import app.layout.node.RecordHolder;
import app.image.metafile.Metafile;
import render.graphics.RenderStack;
import tiff.visitor.TagVisitor;

public class IntConstHandler implements TagVisitor {
    @Override
    public void visit(RecordBase record, RenderStack renderStack, Metafile g) throws ChainedException {
        RecordHolder holder = (RecordHolder) record;
        // Flag 13 is turned into the int 1 or 0 that multiplyTransform takes as its second argument.
        int optional = holder.hasFlag13() ? 1 : 0;
        renderStack.getCanvas().multiplyTransform(ObjectConverter.toSnapshot(holder.getRecord()), optional);
    }
}
