/*
 * Maps Outline nodes to a "CheckBox" element through the ControlSerializer hooks, storing the
 * closed flag as "Value" and the width as "Size"; createModel supplies the blank Outline that
 * readModelAttributes then fills.
 */
package app.doc.elements;

import app.chart.model.Node2;
import app.chart.model.Outline;
import app.chart.model.RectNode;
import app.chart.model.ShapeElement;
import app.dex.util.access.TypeUtil;

// Reads and writes CheckBox elements.
class CheckBoxHandler extends ControlSerializer {

    @Override
    protected String getElementName() {
        return "CheckBox";
    }


    @Override
    public boolean matches(Node2 node) {
        // Nodes of type RectNode are turned away before the Outline test, so they are left to
        // other handlers in the registry's order.
        if (TypeUtil.isOfType(node, RectNode.class)) {
            return false;
        }
        return TypeUtil.isOfType(node, Outline.class);
    }


    @Override
    protected final void writeModelAttributes(ShapeElement element,
            ElementWriter2 document) {
        Outline shape = TypeUtil.as(element,  Outline.class);
        document.getDictionary().writeBoolean("Value", shape.isClosed());
        document.getDictionary().writeFloat("Size", shape.getWidth());
    }


    @Override
    protected ShapeElement createModel() {
        return new Outline();
    }


    @Override
    protected final void readModelAttributes(ShapeElement result,
            PropertyReader content) {
        Outline checkbox = TypeUtil.as(result, Outline.class);
        boolean[] outValue = new boolean[] { false };
        // Each value is applied only when present, so a missing "Value" or "Size" keeps whatever
        // the new Outline starts with.
        if (content.getBoolean("Value", outValue)) {
            boolean isChecked = outValue[0];
            checkbox.setClosed(isChecked);
        }
        float[] outSize = new float[] { 0 };
        if (content.getFloat("Size", outSize)) {
            float size = outSize[0];
            checkbox.setWidth(size);
        }
    }


    @Override
    protected final void writeModelElements(ShapeElement element,
            ElementWriter2 document) {
        // no additional items to write
    }

}
