package app.buffer.view;

import lib.common.geometry.ShapePath;

/**
 * A pixel source that is told the image mode's shape, which it applies as its mask.
 */
public interface Visitor {

    void setMask(ShapePath mask);

    /**
     * Takes the shape of a new image mode; see setMask.
     */
    default void visit(ShapePath mode) {
        setMask(mode);
    }
}
