package app.imaging.bmp;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;

/**
 * Holds scale factors, a name, a colour, a font and a transform, all set once in the
 * constructor.
 */
final public class GlyphSpec
{
	private float scaleX;
	private float scaleY;
	private Font matrix;
	private AffineTransform transform;
	private String name;
	private Color color;
	
	public GlyphSpec(
		float scaleX,
		float scaleY, 
		String name,
		Font matrix,
		Color color,
		AffineTransform transform)
	{
		this.scaleX  = scaleX;
		this.scaleY  = scaleY;
		this.name    = name;
		this.matrix  = matrix;
		this.color   = color;
		this.transform = transform;
	}
}
