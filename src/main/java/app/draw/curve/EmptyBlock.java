package app.draw.curve;

import app.graphics.stroke2.PathStroker;

/**
 * The state before a subpath is open: at the start and after each close. A segment drawn from here
 * starts its contour at the current point, as in the line state; a close has nothing to close.
 */
public class EmptyBlock extends ShapeElement {
    public EmptyBlock(PathStroker state) {
        super(state);
    }

    @Override
    public void closePath2() {
    }
}
