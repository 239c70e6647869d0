/*
 * Provides the shared element handling for controls built on ShapeElement, with subclasses
 * plugging in the model type and extra fields through four abstract hooks. writeContent emits the
 * common attributes, then the subclass attributes, then an optional "CustomDraw" subtree holding
 * the shape's parent, then the "Origin" point and finally the subclass elements. createElement
 * mirrors this: it asks the subclass for an empty model and applies each common property only if
 * present. It then attaches the first CustomDraw entry as the parent and lets the subclass read
 * its own attributes last.
 */
package app.doc.elements;

import app.chart.model.Group;
import app.chart.model.HyperlinkedShape;
import app.chart.model.Node2;
import app.chart.model.ShapeElement;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.PointF;
import app.resource.xml.HeaderInfo;

abstract class ControlSerializer extends ElementHandler {
    // Writes the node and, for groups, all of their children recursively.
    private void writeTree(Node2 daItem, ElementWriter2 writer) {
        writer.findFor(daItem).write(daItem, writer);
        Group tree = TypeUtil.cast(daItem, Group.class);
        if (tree != null)
            for (int i = 0; i < tree.getChildCount(); i++)
                writeTree(tree.getChild(i), writer);
        // Closing happens after the recursive calls, so each group's children are written inside
        // the group's own element.
        writer.getDictionary().endElement();
    }

    @Override
    protected final void writeContent(Node2 item, ElementWriter2 writer) {
        ShapeElement shape = TypeUtil.cast(item, ShapeElement.class);
        // The attribute names differ from the model accessors: Name is the label, IsEnabled is
        // isShown, Action is the color name, UseCustomDraw is isAttached and RotateAngle is the
        // stroke width.
        writer.getDictionary().writeAttribute("Name", shape.getLabel());
        writer.getDictionary().writeBoolean("IsEnabled", shape.isShown());
        writer.getDictionary().writeAttribute("Action", shape.getColorName());
        writer.getDictionary().writeBoolean("UseCustomDraw", shape.isAttached());
        writer.getDictionary().writeFloat("RotateAngle", shape.getStrokeWidth());
        writeModelAttributes(shape, writer);
        if (shape.isAttached() && shape.getParent() != null) {
            writer.getDictionary().startElement("CustomDraw");
            writeTree(TypeUtil.cast(shape.getParent(), Node2.class), writer);
            writer.getDictionary().endElement();
        }
        writer.getDictionary().writePoint("Origin", shape.getTransform());
        writeModelElements(shape, writer);
    }

    protected abstract void writeModelAttributes(ShapeElement item, ElementWriter2 writer);

    @Override
    protected final Node2 createElement(PropertyReader reader) {
        ShapeElement shape = this.createModel();
        String name[] = {null};
        boolean hasName = reader.getString("Name", name);
        String label = name[0];
        if (hasName)
            shape.setLabel(label);
        boolean visible[] = {false};
        boolean hasVisible = reader.getBoolean("IsEnabled", visible);
        boolean isVisible = visible[0];
        if (hasVisible)
            shape.setShown(isVisible);
        String action[] = {null};
        boolean hasAction = reader.getString("Action", action);
        String otherAction = action[0];
        if (hasAction)
            shape.setColorName(otherAction);
        float value[] = {0.0f};
        boolean hasValue = reader.getFloat("RotateAngle", value);
        float angle = value[0];
        if (hasValue)
            shape.setStrokeWidth(angle);
        PointF origin = new PointF();
        PointF tmp[] = {origin};
        boolean hasOrigin = reader.getPoints("Origin", tmp);
        // tmp[0] is either the point the reader supplied or origin itself, so after this copy
        // origin holds the read value or stays the default point.
        tmp[0].copyTo(origin);
        if (hasOrigin)
            shape.applyTransformTo(origin.duplicate());
        HeaderInfo customDraw[] = {null};
        boolean hasCustomDraw = reader.findScope("CustomDraw", customDraw);
        HeaderInfo daElement = customDraw[0];
        if (hasCustomDraw && daElement.hasEntries())
            shape.setParent(TypeUtil.cast(daElement.getFirstEntryNode(), HyperlinkedShape.class));
        this.readModelAttributes(shape, reader);
        return shape;
    }

    protected abstract ShapeElement createModel();

    protected abstract void readModelAttributes(ShapeElement item, PropertyReader reader);

    protected abstract void writeModelElements(ShapeElement item, ElementWriter2 writer);
}
