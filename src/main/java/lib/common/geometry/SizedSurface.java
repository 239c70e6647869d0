/*
 * Describes a surface by its canvas rectangle, width and height.
 */
package lib.common.geometry;

public interface SizedSurface
{
	IntRectangle getCanvas();
	
	int getHeight();
	
	int getWidth();
}
