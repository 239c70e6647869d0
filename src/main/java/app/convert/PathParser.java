/*
 * Turns a path string of single-letter commands and numeric arguments into an array of tree nodes,
 * one node per command. normalizePath first puts spaces around command letters and before minus
 * signs, so that splitting on spaces gives separate tokens. parsePath then walks those tokens with
 * one shared index, and the case for each command consumes its own arguments, directly or through
 * the private helpers, which return the index after what they read. Each coordinate is multiplied
 * by the paint width or height and offset by the start point for uppercase letters, or by the
 * origin for lowercase ones. Every node is created with the given parent.
 */
package app.convert;

import app.arrays.dynamic.Blending;
import app.dex.util.access.StringIndex;
import app.exceptions.ArgumentRangeException;
import app.exceptions.ManagedException;
import app.mapping.GenericList;
import app.model.node.ArrayHolder;
import app.model.node.BaseNode;
import app.model.node.ElementNode;
import app.model.node.Flag;
import app.model.node.Group;
import app.model.node.Handle;
import app.model.node.Holder;
import app.model.node.LayoutNode;
import app.model.node.Metrics;
import app.model.node.Slot;
import app.model.node.Toggle;
import app.model.node.TreeWrapper;
import app.scan.ExpressionEvaluator;
import lib.common.geometry.FloatRectangle;
import lib.common.geometry.Point3;
import tree.node.TreeNode;

public final class PathParser {

    /**
     * Pairs of lowercase and uppercase forms at even and odd positions; the parsePath switch maps
     * each pair (0-1, 2-3 … 26-27) to one node kind, so moving or adding an entry shifts every
     * case after it.
     */
    private final static StringIndex commandLetters = new StringIndex("l", "L", "m", "M", "u", "U",
            "c", "C", "b", "B", "v", "V", "H", "h", "w", "W", "z", "Z", "n", "N", "f", "F", "s",
            "S", "y", "Y", "x", "X");

    /**
     * Reads one x,y pair into a Flag and returns the index of the token after it; an uppercase
     * command (enabled) offsets by start, otherwise start is overwritten with the origin, so
     * callers must pass a copy.
     */
    private static int parseLinePoint(String[] parts, int index, Flag result, float hscale, float vscale, Point3 start) {
        float x1, y1;

        if (!result.isEnabled()) {
            Point3.newOrigin().copyTo(start);
        }
        if ((index + 2) >= parts.length) {
            throw new ArgumentRangeException("The AngleEllipse have eight arguments");
        }
        var value = new float[1];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse x argument expected numeric");
        }
        x1 = value[0];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse y argument expected numeric");
        }
        y1 = value[0];
        // Example: x1 = 2, hscale = 10, start.x = 5 gives 2 * 10 + 5 = 25.
        x1 = x1 * hscale + start.getX();
        y1 = y1 * vscale + start.getY();
        result.setPoint(new Point3(x1, y1));
        return index;
    }

    /**
     * Reads eight numbers as four control points for a Group, scaling and offsetting each pair the
     * same way as parseLinePoint, and returns the index just past the eighth value.
     */
    private static int parseCubicCurve(String[] parts, int index, Group result, float hscale, float vscale, Point3 start) {
        float x1, y1,
                x2, y2,
                x3, y3,
                x4, y4;

        // Lowercase commands reset the caller's copy of start to the origin, so their coordinates
        // are only scaled, not shifted.
        if (!result.isEnabled()) {
            Point3.newOrigin().copyTo(start);
        }
        if ((index + 8) >= parts.length) {
            throw new ArgumentRangeException("The AngleEllipse have eight arguments");
        }
        var value = new float[1];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse x1 argument expected numeric");
        }
        x1 = value[0];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse y1 argument expected numeric");
        }
        y1 = value[0];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse x2 argument expected numeric");
        }
        x2 = value[0];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse y2 argument expected numeric");
        }
        y2 = value[0];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse x3 argument expected numeric");
        }
        x3 = value[0];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse y3 argument expected numeric");
        }
        y3 = value[0];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse x4 argument expected numeric");
        }
        x4 = value[0];
        if (!ExpressionEvaluator.tryParseFloat(parts[index++], value)) {
            throw new ArgumentRangeException("The AngleEllipse y4 argument expected numeric");
        }
        y4 = value[0];
        x1 = x1 * hscale + start.getX();
        y1 = y1 * vscale + start.getY();
        x2 = x2 * hscale + start.getX();
        y2 = y2 * vscale + start.getY();
        x3 = x3 * hscale + start.getX();
        y3 = y3 * vscale + start.getY();
        x4 = x4 * hscale + start.getX();
        y4 = y4 * vscale + start.getY();
        result.setFirst(new Point3(x1, y1));
        result.setSecond(new Point3(x2, y2));
        result.setThird(new Point3(x3, y3));
        result.setFourth(new Point3(x4, y4));
        return index;
    }

    /**
     * Collects as many x,y pairs as parse as numbers, stopping at the first token that does not
     * parse or at the end of the tokens, and stores them as the node's point array.
     */
    private static int parsePolylinePoints(String[] parts, int index, ArrayHolder result, float hscale, float vscale, Point3 start) {
        if (!result.isEnabled()) {
            Point3.newOrigin().copyTo(start);
        }
        var list = new GenericList<Point3>();
        var current = index;
        // current trails index at the y position of the last pair, so that reaching the end
        // restores index to it rather than going past the tokens.
        while (true) {
            if (index >= parts.length) {
                index = current;
                break;
            }
            var xParse = new float[1];
            // A non-numeric x, typically the next command letter, ends the list with index left on
            // that token so parsePath reads it as the next symbol.
            if (!ExpressionEvaluator.tryParseFloat(parts[index], xParse)) {
                break;
            }
            current = index + 1;
            // An x with no token after it adds no point; if the y token is present but not
            // numeric, index is left on that y token.
            if (parts.length > current) {
                var yParse = new float[1];
                if (!ExpressionEvaluator.tryParseFloat(parts[current], yParse)) {
                    index = current;
                    break;
                }
                // Each pair is scaled first and then offset, e.g. (1, 2) with scales 10 and 20 and
                // start (5, 5) becomes (15, 45).
                var point = new Point3(xParse[0] * hscale, yParse[0] * vscale);
                point = new Point3(point.getX() + start.getX(), point.getY() + start.getY());
                list.add(point.copy());
            }
            // Advances past both values of the pair just read, whether or not a point was added.
            index += 2;
        }
        // An empty list, when the first token is not numeric, still gives the node a zero-length
        // point array.
        result.setPoints(list.toArray(new Point3[0]));
        return index;
    }

    /**
     * Builds one node per command in path order; a numeric token met where a letter is expected
     * reuses the last command, so "L 1 2 3 4" yields two line nodes.
     */
    public static BaseNode[] parsePath(String path, TreeNode parent, double paintWidth, double paintHeight, Point3 start, boolean useTreeWrapper) {
        BaseNode node;
        var list = new GenericList<BaseNode>();
        // The paint size serves as the scale for every coordinate: x values use the width, y
        // values the height.
        var hCell = (float) paintWidth;
        var vCell = (float) paintHeight;
        // Splitting on single spaces only works because normalizePath has already separated
        // letters and signed numbers.
        var splits = Blending.splitByChar(normalizePath(path), ' ');
        var symbol = Blending.EMPTY;
        var index = 0;
        start.copy();
        // Each pass either sees a command letter and advances past it, or keeps the previous
        // symbol; the case chosen then consumes that command's arguments.
        while (index < splits.length) {
            var item = Blending.trim(splits[index]);
            if ((item.length() == 1)
                    && Blending.contains("ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz", item)) {
                symbol = item;
                ++index;
            }
            // Any symbol whose commandLetters position matches no case reaches default and raises
            // the unknown-character error below.
            switch (commandLetters.indexOf(symbol)) {
                case 0, 1 -> {
                    Toggle result;
                    node = result = new Toggle(parent);
                    // Only the uppercase letter enables the node, and that flag decides below
                    // whether start or the origin is the offset.
                    result.setEnabled("L".equals(symbol));
                    //ссылка к началу координат
                    var hscale = hCell;
                    var vscale = vCell;
                    // A copy is taken so resetting it to the origin for a lowercase command leaves
                    // the shared start point unchanged for later commands.
                    var _start = start.copy();
                    if (!result.isEnabled()) {
                        Point3.newOrigin().copyTo(_start);
                    }
                    //реальные координаты рисунка
                    if ((index + 1) >= splits.length) {
                        throw new ArgumentRangeException("The LineTo have two arguments");
                    }
                    var value = new float[1];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The LineTo x argument expected numeric");
                    }
                    var x = value[0];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The LineTo y argument expected numeric");
                    }
                    var y = value[0];
                    // Example: "L 3 4" with scales 10 and 20 and start (1, 1) gives the point (31,
                    // 81).
                    x = x * hscale + _start.getX();
                    y = y * vscale + _start.getY();
                    result.setPoint(new Point3(x, y));
                }
                // Same absolute or relative handling as the line case, producing a Handle with one
                // point.
                case 2, 3 -> {
                    Handle result;
                    node = result = new Handle(parent);
                    result.setEnabled("M".equals(symbol));
                    //ссылка к началу координат
                    var hscale = hCell;
                    var vscale = vCell;
                    var _start = start.copy();
                    if (!result.isEnabled()) {
                        Point3.newOrigin().copyTo(_start);
                    }
                    //реальные координаты рисунка
                    if ((index + 2) >= splits.length) {
                        throw new ArgumentRangeException("The MoveTo have two arguments");
                    }
                    var value = new float[1];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The MoveTo x argument expected numeric");
                    }
                    var x = value[0];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The MoveTo y argument expected numeric");
                    }
                    var y = value[0];
                    x = x * hscale + _start.getX();
                    y = y * vscale + _start.getY();
                    result.setPoint(new Point3(x, y));
                }
                // Reads six numbers: x and y taken as a centre, width and height as half-extents,
                // then a start and end angle, which are stored without scaling.
                case 4, 5 -> {
                    Metrics result;
                    node = result = new Metrics(parent);
                    result.setEnabled("U".equals(symbol));
                    //ссылка к началу координат
                    var hscale = hCell;
                    var vscale = vCell;
                    var _start = start.copy();
                    if (!result.isEnabled()) {
                        Point3.newOrigin().copyTo(_start);
                    }
                    //реальные координаты рисунка
                    if ((index + 6) >= splits.length) {
                        throw new ArgumentRangeException("The AngleEllipse have six arguments");
                    }
                    var value = new float[1];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The AngleEllipse x argument expected numeric");
                    }
                    var x = value[0];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The AngleEllipse y argument expected numeric");
                    }
                    var y = value[0];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The AngleEllipse width argument expected numeric");
                    }
                    var width = value[0];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The AngleEllipse height argument expected numeric");
                    }
                    var height = value[0];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The AngleEllipse startAngle argument expected numeric");
                    }
                    var startAngle = value[0];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The AngleEllipse endAngle argument expected numeric");
                    }
                    var endAngle = value[0];
                    // Half-extents are scaled before the corner is computed, because the corner
                    // subtracts the scaled half-width from the scaled centre.
                    width *= hscale;
                    height *= vscale;
                    // Example: x = 5, width = 2, hscale = 10 and start x = 0 give width 20 and
                    // corner 50 - 20 = 30, and the bounds span 30 to 70 around 50.
                    x = _start.getX() + (x * hscale - width);
                    y = _start.getY() + (y * vscale - height);
                    result.setBounds(new FloatRectangle(x, y, width * 2F, height * 2F));
                    result.setStartAngle(startAngle);
                    result.setEndAngle(endAngle);
                    result.setType(3);
                }
                // Produces a point list from the following numeric pairs; parsePolylinePoints does
                // the origin reset itself when the command is lowercase.
                case 6, 7 -> {
                    ArrayHolder result;
                    node = result = new ArrayHolder(parent);
                    result.setEnabled("C".equals(symbol));
                    //ссылка к началу координат
                    var hscale = hCell;
                    var vscale = vCell;
                    var _start = start.copy();
                    //Polyline sequence node
                    index = parsePolylinePoints(splits, index, result, hscale, vscale, _start);
                }
                // Produces a Group with four control points from eight numbers.
                case 8, 9 -> {
                    Group result;
                    node = result = new Group(parent);
                    result.setEnabled("B".equals(symbol));
                    //ссылка к началу координат
                    var hscale = hCell;
                    var vscale = vCell;
                    var _start = start.copy();
                    //реальные координаты рисунка
                    index = parseCubicCurve(splits, index, result, hscale, vscale, _start);
                }
                case 10, 11 -> {
                // The V letter means two different things: with useTreeWrapper it is a
                // one-argument vertical line, otherwise an eight-argument smooth curve.
                if (useTreeWrapper) {
                    Toggle result;
                    node = result = new Toggle(parent);
                    result.setEnabled("V".equals(symbol));
                    result.setVertical(true);
                    //ссылка к началу координат
                    var _vscale = vCell;
                    var _start = start.copy();
                    if (!result.isEnabled()) {
                        Point3.newOrigin().copyTo(_start);
                    }
                    //реальные координаты рисунка
                    if (index >= splits.length) {
                        throw new ArgumentRangeException("The LineTo have two arguments");
                    }
                    var value = new float[1];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The LineTo y argument expected numeric");
                    }
                    var y = value[0];
                    y = y * _vscale + _start.getY();
                    // A vertical step stores only y; x is set to 0 rather than taken from start.
                    result.setPoint(new Point3(0, y));
                } else {
                    // Without the tree wrapper, V reads like W: four control points with the
                    // smooth flag set afterwards.
                    Group result;
                    node = result = new Group(parent);
                    result.setEnabled("V".equals(symbol));
                    //ссылка к началу координат
                    var hscale = hCell;
                    var vscale = vCell;
                    var _start = start.copy();
                    //реальные координаты рисунка
                    index = parseCubicCurve(splits, index, result, hscale, vscale, _start);
                    result.setSmooth(true);
                }

                }
                // Horizontal counterpart of the vertical line: one x argument, scaled by the
                // width, with y stored as 0.
                case 12, 13 -> {
                    Toggle result;
                    node = result = new Toggle(parent);
                    result.setEnabled("H".equals(symbol));
                    result.setHorizontal(true);
                    //ссылка к началу координат
                    var _hscale = hCell;
                    var _start = start.copy();
                    if (!result.isEnabled()) {
                        Point3.newOrigin().copyTo(_start);
                    }
                    //реальные координаты рисунка
                    if (index >= splits.length) {
                        throw new ArgumentRangeException("The LineTo have two arguments");
                    }
                    var value = new float[1];
                    if (!ExpressionEvaluator.tryParseFloat(splits[index++], value)) {
                        throw new ArgumentRangeException("The LineTo x argument expected numeric");
                    }
                    var x = value[0];
                    x = x * _hscale + _start.getX();
                    result.setPoint(new Point3(x, 0));
                }
                // Smooth cubic curve: the same eight arguments as B, then marked smooth.
                case 14, 15 -> {
                    Group result;
                    node = result = new Group(parent);
                    result.setEnabled("W".equals(symbol));
                    //ссылка к началу координат
                    var hscale = hCell;
                    var vscale = vCell;
                    var _start = start.copy();
                    //реальные координаты рисунка
                    index = parseCubicCurve(splits, index, result, hscale, vscale, _start);
                    result.setSmooth(true);
                }
                // These three command pairs create a node and consume no arguments.
                case 16, 17 -> node = new ElementNode(parent);
                case 18, 19 -> node = new Holder(parent);
                case 20, 21 -> node = new Slot(parent);
                // With useTreeWrapper, S reads a point list like C; otherwise it becomes a
                // LayoutNode that takes no arguments.
                case 22, 23 -> {
                    if (useTreeWrapper) {
                        TreeWrapper result;
                        node = result = new TreeWrapper(parent);
                        result.setEnabled("S".equals(symbol));
                        //ссылка к началу координат
                        var hscale = hCell;
                        var vscale = vCell;
                        var _start = start.copy();
                        //Polyline sequence node
                        index = parsePolylinePoints(splits, index, result, hscale, vscale, _start);
                    } else {
                        node = new LayoutNode(parent);
                    }
                }
                // Y and X both read one x,y pair through parseLinePoint and differ only in the
                // horizontal flag given to the Flag node.
                case 24, 25 -> {
                    Flag result;
                    node = result = new Flag(parent);
                    result.setEnabled("Y".equals(symbol));
                    result.setHorizontal(false);
                    //ссылка к началу координат
                    var hscale = hCell;
                    var vscale = vCell;
                    var _start = start.copy();
                    //реальные координаты рисунка
                    index = parseLinePoint(splits, index, result, hscale, vscale, _start);
                }
                case 26, 27 -> {
                    Flag result;
                    node = result = new Flag(parent);
                    result.setEnabled("X".equals(symbol));
                    result.setHorizontal(true);
                    //ссылка к началу координат
                    var hscale = hCell;
                    var vscale = vCell;
                    var _start = start.copy();
                    //реальные координаты рисунка
                    index = parseLinePoint(splits, index, result, hscale, vscale, _start);
                }
                default -> node = null;
            }
            // Stops the whole parse on the first unrecognised command instead of skipping it.
            if (node == null) {
                var message = Blending.formatString("Unknown character - {0}", symbol);
                throw new ManagedException(message);
            }
            list.add(node);
        }
        // Nodes come back in the same order as their commands in the path.
        return list.toArray(new BaseNode[0]);
    }

    /**
     * Inserts a space after each listed command letter that is not already followed by one, and a
     * space before any listed letter or minus sign whose preceding character is not a space, so
     * "10L20-5" becomes "10 L 20 -5".
     */
    public static String normalizePath(String path) {
        // 35 is the length of the character string below, so every listed letter and the minus
        // sign are visited in turn.
        for (int i = 0; i < 35; i++) {
            var symbol = "ABCFHLMNQSTUVWXYZabcfhlmnqstuvwxyz-".charAt(i);
            int next;
            for (var j = Blending.indexOfCharFrom(path, symbol, 0);
                 j >= 0;
                 j = Blending.indexOfCharFrom(path, symbol, next)) {
                // Worked trace for "10L20": j = 2, a space is inserted at 3 giving "10L 20", then
                // one at 2 giving "10 L 20".
                var before = j - 1;
                next = j + 1;
                // a space after the command letter; never after a minus sign
                if (path.length() > next) {
                    // A minus sign gets no space after it, which keeps it attached to its number.
                    if (path.charAt(next) != ' ' && path.charAt(j) != '-') {
                        path = Blending.insert3(path, next, " ");
                    }
                } else {
                    next = j;
                }
                // A space inserted before j moves the letter one place right, so the search start
                // must move with it.
                if (before > 0 && path.charAt(before) != ' ') {
                    path = Blending.insert3(path, j, " ");
                }
                // This increment skips either the space just inserted after the letter or the
                // letter's new position after a shift, so the same occurrence is never found again
                // and the loop ends even when the letter is the last character.
                next++;
            }
        }
        // The string is rebuilt on each insertion, so the returned string is longer than the input
        // whenever spaces were added.
        return path;
    }
}
