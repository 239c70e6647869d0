package app.editor.binding;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

final class LengthFormatter extends AbstractVisitor {
    private NumberFormatter owner;

    LengthFormatter(NumberFormatter owner) {
        this.owner = owner;
    }
    /**
     * Forwards every visit, with data and context, to the owner's handleRunAnnotationsChange.
     */
    @Override
    public final void visit(Object data, Sentinel2 ctx) {
        owner.handleRunAnnotationsChange(data, ctx);
    }
}
