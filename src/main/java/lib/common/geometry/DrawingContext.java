/*
 * Adds to RenderContext a call drawing a shape in a rectangle.
 */
package lib.common.geometry;

public interface DrawingContext extends RenderContext
{
	void drawShape(IntRectangle pathRect, ShapeMapper pathGen);
}
