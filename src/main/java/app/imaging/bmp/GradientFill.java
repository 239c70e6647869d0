package app.imaging.bmp;

import render.graphics.GraphicsRenderer;
import java.awt.Color;

/**
 * Gradient of the given type and colour, sized by the renderer's current line width.
 */
final public class GradientFill extends Fill
{
	private int type;
	private Color color;
	
	public GradientFill(int type, Color color)
	{
		this.type  = type;
		this.color = color;
	}

	@Override
	public final void apply(GraphicsRenderer renderer)
	{
		// With an opaque background the state's background colour fills between the lines;
		// otherwise that space stays transparent.
		if(renderer.getState().fillBackground)
		{
			renderer.getGraphics().setPaint(new ColorBlendPaint(
					type,
					renderer.getLineWidth(),
					renderer.resolveColor(color),
					renderer.getState().fillColor));
		}
		else
		{
			renderer.getGraphics().setPaint(new ColorBlendPaint(
					type,
					renderer.getLineWidth(),
					renderer.resolveColor(color)));	
		}
	}
	
	public final Object copy()
	{
		return new GradientFill(type, color);
	}
}
