package app.editor.binding;

import app.arrays.dynamic.AbstractVisitor;
import app.arrays.dynamic.Sentinel2;

final class IpAddress extends AbstractVisitor {
    private Pivot owner;

    IpAddress(Pivot owner) {
        this.owner = owner;
    }
    /**
     * Forwards every visit, with its data and context, to the owner's updateParagraphSheet.
     */
    @Override
    public final void visit(Object data, Sentinel2 ctx) {
        owner.updateParagraphSheet(data, ctx);
    }
}
