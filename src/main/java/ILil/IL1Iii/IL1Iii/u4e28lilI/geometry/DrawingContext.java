package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

/**
 * Adds shape drawing to every member RenderContext already requires.
 */
public interface DrawingContext extends RenderContext
{
	void drawShape(IntRectangle pathRect, ShapeMapper pathGen);
}
