package app.imaging.bmp;

import pdf.file.PdfFile;
import java.awt.Color;
import java.awt.geom.AffineTransform;

/**
 * Holds scale factors, a name, a colour, a PdfFile and a transform, all set once in the
 * constructor.
 */
final public class GlyphSpec
{
	private float scaleX;
	private float scaleY;
	private PdfFile matrix;
	private AffineTransform transform;
	private String name;
	private Color color;
	
	public GlyphSpec(
		float scaleX,
		float scaleY, 
		String name,
		PdfFile matrix,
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
