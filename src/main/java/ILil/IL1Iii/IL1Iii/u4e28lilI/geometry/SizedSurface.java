package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

/**
 * Exposes canvas bounds along with height and width as separate values.
 */
public interface SizedSurface
{
	IntRectangle getCanvas();
	
	int getHeight();
	
	int getWidth();
}
