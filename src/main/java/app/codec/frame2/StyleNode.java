/*
 * Typed record that stores ten integer style settings, a Frame shader and an owned rectangle
 * buffer, each through plain getter and setter pairs. No setter validates a value or ties one
 * field to another, so opacity and alpha, for example, are independent. The integers start at zero
 * and the shader at null until they are set, and the buffer, created with the node, is filled only
 * through renderTo.
 */
package app.codec.frame2;

import lib.common.model.Frame;
import lib.common.geometry.IntRectangle;

public final
class StyleNode extends TypedRecord
{

	private int 
		opacity
	,	ambient
	,	offsetX
	,	rotation
	,	tint
	,	startX
	,	pivot
	,	scale
	,	zIndex
	,	alpha
	;

	/**
	 * Held by reference, since setShader only assigns the given frame.
	 */
	private Frame
		shader
	;

	private IntRectangle
		buffer
	=	new IntRectangle()
	;

	public final void setRotation(int value)
	{
		rotation = value;
	}

	public final void setAlpha(int value)
	{
		alpha = value;
	}

	public final int getRotation()
	{
		return rotation;
	}

	public final int getOpacity()
	{
		return opacity;
	}

	public final IntRectangle getBuffer()
	{
		return buffer;
	}

	public final int getAmbient()
	{
		return ambient;
	}

	public final void setStartX(int value)
	{
		startX = value;
	}

	public final int getTint()
	{
		return tint;
	}

	public final int getScale()
	{
		return scale;
	}

	public final int getPivot()
	{
		return pivot;
	}

	public final int getAlpha()
	{
		return alpha;
	}

	public final void setTint(int value)
	{
		tint = value;
	}

	public final void setShader(Frame value)
	{
		shader = value;
	}

	public final void setAmbient(int value)
	{
		ambient = value;
	}

	public final int getZIndex()
	{
		return zIndex;
	}

	public final void setScale(int value)
	{
		scale = value;
	}

	public final int getStartX()
	{
		return startX;
	}

	public final void setPivot(int value)
	{
		pivot = value;
	}

	public final Frame getShader()
	{
		return shader;
	}

	/**
	 * Passes the owned buffer to the argument's copyTo, and getBuffer then returns that same
	 * instance.
	 */
	public final void renderTo(IntRectangle value)
	{
		value.copyTo(buffer);
	}

	public final int getOffsetX()
	{
		return offsetX;
	}

	public final void setOffsetX(int value)
	{
		offsetX = value;
	}

	public final void setZIndex(int value)
	{
		zIndex = value;
	}

	public final void setOpacity(int value)
	{
		opacity = value;
	}

	public StyleNode(BaseNode2 parent)
	{
		super(parent);
	}

}
