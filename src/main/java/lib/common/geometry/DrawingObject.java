package lib.common.geometry;

/**
 * Base of the drawing parameter objects such as StrokeStyle; it adds no state of its own.
 */
public abstract class DrawingObject {
}
