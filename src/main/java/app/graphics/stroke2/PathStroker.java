/*
 * Acts as a path sink that hands each incoming command to a current state object, switches state
 * by command, and then repeats the command on the paired outline sink. The emit and apply methods
 * write into per-layer segment lists; each PathLayer pairs one Deformation with one NodeHandler
 * and carries a first and a second list. drawAll later replays those lists into the wrapped sink
 * and clears them. moveTo switches to the line state, lineTo2, quadTo and curveTo2 to the curve
 * state, and closePath2 and finish back to the open state.
 */
package app.graphics.stroke2;

import app.graphics.stroke.PathFeeder;
import app.graphics.stroke.PathSink;
import app.graphics.stroke.ShapeScale;
import app.graphics.stroke.StrokeOutlineSink;
import app.path.model.PathItem;
import app.path.model.PathSegments;
import app.draw.curve.EmptyBlock;
import app.draw.curve.ShapeGroup;
import app.draw.curve.ShapeLayer;
import app.draw.curve.ShapeNode;
import lib.common.internal.pathalignment.Deformation;
import lib.common.internal.pathalignment.PathTransforms;
import app.graphics.geometry.PenStroke;
import app.graphics.geometry.PointF;
import app.scene.filter.NodeHandler;

import java.util.ArrayList;
import java.util.List;

public class PathStroker implements PathSink {
    private final PenStroke transform;
    private final PathState pathBuffer;
    private final StrokeOutlineSink pairedOutput;
    private final PathSink sink;
    /**
     * Pen width read once at construction.
     */
    private final float scale;
    private final boolean useStroke;
    /**
     * State that handles the next command; it starts as openState.
     */
    private ShapeNode currentState;
    private final EmptyBlock openState;
    private final ShapeLayer lineState;
    private final ShapeGroup curveState;
    private final List<PathLayer> strokes;

    private final boolean singleSegment;

    public PathStroker(ShapeScale source, boolean useStrokeInDeformation, PathSink sink, StrokeOutlineSink lineStroker, List<Deformation> segmentTransforms, List<NodeHandler> handler) {
        this.transform = source.getSource();
        this.scale = source.getSource().getWidth();
        this.useStroke = useStrokeInDeformation;
        this.sink = sink;
        this.pairedOutput = lineStroker;
        this.pathBuffer = new PathState();
        // Layers are paired by index, so both lists must be the same length, which only the
        // assertion checks.
        final int size = segmentTransforms.size();
        this.strokes = new ArrayList<>(size);
        assert size == handler.size();
        for (int i = 0; i < size; i++) {
            var tf = segmentTransforms.get(i);
            var h = handler.get(i);
            strokes.add(new PathLayer(tf, h));
        }
        this.singleSegment = strokes.size() == 1;
        // A single layer shares its own deformation with pathBuffer; zero or several layers get a
        // basic one built from source.
        if (singleSegment)
            pathBuffer.deform = segmentTransforms.get(0);
        else
            pathBuffer.deform = PathTransforms.createBasic(source);

        // All three states are created once and reused; commands only swap currentState among
        // them.
        this.openState = new EmptyBlock(this);
        this.lineState = new ShapeLayer(this);
        this.curveState = new ShapeGroup(this);
        this.currentState = openState;
    }

    /**
     * The descending iterator yields the last item first, so this moves the end point of the
     * list's last item; an empty list is left alone.
     */
    private static void applyFirst(PathSegments segments, PointF deformer) {
        final var descendingIterator = segments.descendingIterator();
        if (descendingIterator.hasNext()) {
            var first = descendingIterator.next();
            first.setEndPoint(deformer);
        }
    }

    /**
     * Sets the start point of the first item; when that item's type is 2, the next item gets the
     * same start point too.
     */
    private static void applyCurve(PathSegments segments, PointF deformer) {
        final var descendingIterator = segments.iterator();
        if (descendingIterator.hasNext()) {
            var first = descendingIterator.next();
            first.setFirstPoint(deformer);
            if (first.getType() == 2) {
                if (descendingIterator.hasNext()) {
                    final var secondItem = descendingIterator.next();
                    secondItem.setFirstPoint(deformer);
                }
            }
        }
    }

    public void emitFirst(PathLayer pathStroke, PointF deformer) {
        applyFirst(pathStroke.first, deformer);
    }
    public void emitSecond(PathLayer pathStroke, PointF deformer) {
        applyCurve(pathStroke.second, deformer);
    }

    @Override
    public void lineTo2(float x, float y) {
        // The state in effect before the command handles it, then the state switches, then the
        // paired output receives the same command.
        currentState.lineTo2(x, y);
        currentState = curveState;
        pairedOutput.lineTo(x, y);
    }

    public void emitCubic(PathLayer pathStroke, float v, float v1, float v2, float v3, float v4, float v5, boolean right) {
        // right selects the second list; otherwise the cubic goes to the first.
        if (right) emitSecondCubic(pathStroke, v, v1, v2, v3, v4, v5);
        else emitCubicFirst(pathStroke, v, v1, v2, v3, v4, v5);
    }

    @Override
    public void moveTo(float x0, float y0) {
        currentState.moveTo(x0, y0);
        currentState = lineState;
        pairedOutput.moveTo(x0, y0);
    }

    @Override
    public void curveTo2(float a, float b, float c, float d, float e, float f) {
        currentState.curveTo2(a, b, c, d, e, f);
        currentState = curveState;
        pairedOutput.curveTo(a, b, c, d, e, f);
    }

    @Override
    public void quadTo(float a, float b, float c, float d) {
        currentState.quadTo(a, b, c, d);
        currentState = curveState;
        pairedOutput.quadTo(a, b, c, d);
    }

    public void emitCurveSegment(PathLayer linesJunction, PointF deformer) {
        // Does for the first list what emitSecond does for the second: moves its start point.
        applyCurve(linesJunction.first, deformer);
    }

    @Override
    public void closePath2() {
        currentState.closePath2();
        currentState = openState;
        pairedOutput.closePath();
    }

    public void emitMove(PathLayer data, float x, float y) {
        // Moves and closes are appended only to the first list.
        data.first.append(PathItem.moveTo(x, y));
    }

    public List<PathLayer> getStrokes() {
        // Returns the live list, so changes by callers alter what drawAll emits.
        return strokes;
    }

    public void close() {
        // Finishes only the wrapped sink; the states and pairedOutput are finished by finish().
        sink.finish();
    }

    /**
     * Each stroke's lists are cleared after feeding, so a later call does not emit them twice.
     * With useStroke set, the second list is dropped unfed and no close is sent. pairedOutput is
     * advanced once, after all strokes.
     */
    public void drawAll() {
        // Layers are fed in list order, each first list before its second.
        for (var t : strokes) {
            PathFeeder.feedPathRef(t.first, this.sink);
            t.first.clear();
            if (!useStroke)
                PathFeeder.feedPathSegments(t.second, this.sink);
            t.second.clear();
            if (!useStroke)
                sink.closePath2();
        }
        // Runs once even when strokes is empty.
        pairedOutput.advance();
    }

    public void emitQuad(PathLayer data, float x1, float y1, float endingX2, float endingY2, boolean secondPath) {
        if (secondPath) emitSecondQuad(data, x1, y1, endingX2, endingY2);
        else emitQuadTo(data, x1, y1, endingX2, endingY2);
    }

    public void emitQuadTo(PathLayer data, float x1, float y1, float endingX2, float endingY2) {
        data.first.append(PathItem.quadTo(x1, y1, endingX2, endingY2));
    }

    public boolean isUseStroke() {
        return useStroke;
    }

    public void emitSecondQuad(PathLayer data, float x1, float y1, float endingX, float endingY) {
        data.second.append(PathItem.quadTo(x1, y1, endingX, endingY));
    }

    public void emitSecondCubic(PathLayer data, float x1, float y1, float x2, float y2, float endingX, float endingY) {
        data.second.append(PathItem.cubicTo(x1, y1, x2, y2, endingX, endingY));
    }

    public void emitClose(PathLayer data) {
        data.first.append(PathItem.close());
    }

    public void emitLine(PathLayer data, float endingX, float endingY, boolean secondPath) {
        // Despite the method names, both branches append lineTo items, not moves.
        if (secondPath) emitMoveSecond(data, endingX, endingY);
        else emitMoveFirst(data, endingX, endingY);
    }

    public PathState getPathBuffer() {
        return pathBuffer;
    }

    public void emitMoveFirst(PathLayer pathStroke, float x, float y) {
        pathStroke.first.append(PathItem.lineTo(x, y));
    }

    public float getScale() {
        return scale;
    }

    public void emitCubicFirst(PathLayer pathStroke, float x1, float y1, float x2, float y2, float endingX, float endingY) {
        pathStroke.first.append(PathItem.cubicTo(x1, y1, x2, y2, endingX, endingY));
    }

    public void emitMoveSecond(PathLayer pathStroke, float left, float top) {
        pathStroke.second.append(PathItem.lineTo(left, top));
    }

    public void applySecondAll(PathLayer t, PointF deformer) {
        // Mirror of emitFirst for the second list: moves the end point of its last item.
        applyFirst(t.second, deformer);
    }

    @Override
    public void finish() {
        // Unlike close, finishes the current state and pairedOutput but not the wrapped sink.
        currentState.finish();
        currentState = openState;
        pairedOutput.finish();
    }

    public boolean isSingleSegment() {
        return singleSegment;
    }
}
