package app.draw.enhanced;

import app.convert.SvgParser;
import app.dex.util.access.TypeUtil;
import xpath.expression.ConfigEntry;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.FloatRectangle;
import ILil.IL1Iii.IL1Iii.u4e28lilI.geometry.Point3;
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
        shape.setStart(startPos.copy());
        shape.setEnd(endPos.copy());
        // The bounds run from start to end. For example, start (2,3) and end (10,7) give a
        // rectangle at (2,3) sized 8×4. An end left of or above the start gives a negative size.
        shape.setBounds(new FloatRectangle(shape.getStart().getX(), shape.getStart().getY(), shape.getEnd().getX() - shape.getStart().getX(), shape.getEnd().getY() - shape.getStart().getY()));
    }
}
