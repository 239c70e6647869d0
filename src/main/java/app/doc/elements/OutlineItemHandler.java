/*
 * Writes Label nodes as an "OutlineItem" element with title, level and origin, and reads them back
 * into a new Label, returning null unless all three are present.
 */
package app.doc.elements;

import app.chart.model.Label;
import app.chart.model.Node2;
import app.dex.util.access.TypeUtil;
import app.graphics.geometry.PointF;

final class OutlineItemHandler extends ElementHandler {

    @Override
    protected final void writeContent(Node2 element, ElementWriter2 document) {
        Label ol = TypeUtil.as( element, Label.class );
        ElementWriter writer = document.getDictionary();
        writer.writeAttribute("Title", ol.getText());
        // The level written is the label's getIndex value, which createElement passes back as the
        // Label constructor's second argument.
        writer.writeInt("Level", ol.getIndex());
        writer.writePoint("Origin", ol.getPosition());
    }


    @Override
    protected final Node2 createElement(PropertyReader content) {
        PointF origin = new PointF();
        String outTitle[] = new String[] { null };
        PointF[] outOrigin = new PointF[] { origin };
        int[] outLevel = new int[] { 0 };
        // Reads Title, then Origin, then Level, stopping at the first missing one: with no
        // "Origin", Level is never read and null is returned.
        boolean readSuccess = content.getString("Title", outTitle) && content.getPoints("Origin", outOrigin) && content.getInt("Level", outLevel);
        String title = outTitle[0];
        origin = outOrigin[0];
        int level = outLevel[0];
        return readSuccess ? new Label(origin, level, title) : null;
    }


    @Override
    protected final String getElementName() {
        return "OutlineItem";
    }


    @Override
    public final boolean matches(Node2 node) {
        return TypeUtil.isOfType(node, Label.class);
    }

}
