/*
 * Places Pair nodes after the styling pass. handleElement reads two bound points from the entry's
 * attributes, stores them as first and second, and sets the bounds rectangle to span from first to
 * second.
 */
package app.draw.enhanced;

import app.convert.SvgParser;
import app.dex.util.access.TypeUtil;
import xpath.expression.ConfigEntry;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import app.model.node.Pair;
import tree.node.TreeNode;

public class PositionHandler extends StyledElementHandler {
    @Override
    protected final void handleElement(TreeNode node, ConfigEntry entry) {
        Pair shape = TypeUtil.cast(node, Pair.class);
        if (shape == null) return;
        if (entry == null) return;
        var info = entry.getAttributes();
        Point3 startPos = new Point3();
        Point3 endPos = new Point3();
        Point3[] startRef = {startPos};
        Point3[] endRef = {endPos};
        // parseBounds hands back the two points through the single-element arrays
        SvgParser.parseBounds(info, startRef, endRef);
        startRef[0].copyTo(startPos);
        endRef[0].copyTo(endPos);
        shape.setFirst(startPos.copy());
        shape.setSecond(endPos.copy());
        // The origin is the first point, and the size is second minus first. First (2,5) and
        // second (10,20) give (2,5,8,15); a second point above or to the left of the first gives a
        // negative width or height.
        shape.setBounds(new FloatRectangle(shape.getFirst().getX(), shape.getFirst().getY(), shape.getSecond().getX() - shape.getFirst().getX(), shape.getSecond().getY() - shape.getFirst().getY()));
    }
}
