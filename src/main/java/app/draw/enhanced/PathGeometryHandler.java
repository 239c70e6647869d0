/*
 * Builds path geometry for RangeNode elements after the base class has styled them. handleElement
 * takes the path data and two bound points from the entry's attributes and stores the points on
 * the node. It derives the bounds rectangle from those points, then parses the path into child
 * nodes, scaled from view-box units to the size of the bounds.
 */
package app.draw.enhanced;

import app.convert.PathParser;
import app.convert.SvgParser;
import app.dex.util.access.TypeUtil;
import app.arrays.dynamic.Maths;
import xpath.expression.ConfigEntry;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.IntRectangle;
import lib.common.geometry.Point3;
import app.model.node.RangeNode;
import tree.node.TreeNode;

public class PathGeometryHandler extends StyledElementHandler {
    @Override
    protected final void handleElement(TreeNode node, ConfigEntry entry) {
        RangeNode shape = TypeUtil.cast(node, RangeNode.class);
        if (shape == null) return;
        if (entry == null) return;
        var info = entry.getAttributes();
        String d = SvgParser.getAttribute(info, "svg:d");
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
        // The rectangle starts at the end point and spans to the start point. For example, start
        // (10,20) and end (2,5) give (2,5,8,15); a start point above or to the left of the end
        // point gives a negative width or height.
        shape.setBounds(new FloatRectangle(shape.getEnd().getX(), shape.getEnd().getY(), shape.getStart().getX() - shape.getEnd().getX(), shape.getStart().getY() - shape.getEnd().getY()));
        IntRectangle viewBox = SvgParser.getViewBox(info);
        // Each scale is the bounds size over the view-box size, made positive. For example, bounds
        // 8 wide over a view box 100 wide give 0.08. A view box of zero width falls back to 1
        // rather than dividing by zero.
        double scaleX = viewBox.getWidth() > 0 ? Maths.absFloat((shape.getBounds().getWidth() / viewBox.getWidth())) : 1.0;
        double scaleY = viewBox.getHeight() > 0 ? Maths.absFloat((shape.getBounds().getHeight() / viewBox.getHeight())) : 1.0;
        shape.setChildren(PathParser.parsePath(d, shape, scaleX, scaleY, Point3.newOrigin(), true));
        // Only the first parsed child is enabled; an empty path leaves no child to enable.
        if (shape.getChildNodes().length > 0) shape.getChildNodes()[0].setEnabled(true);
    }
}
