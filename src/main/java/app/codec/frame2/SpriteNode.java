/*
 * Node with scale and speed floats, an integer mode and an owned Point2. The point is never
 * replaced, so getSprite returns the same instance each time.
 */
package app.codec.frame2;

import lib.common.geometry.Point2;

public final
class SpriteNode extends AbstractNode
{

	private float
		scale
	,	speed
	;

	private int
		mode
	;

	private Point2
		sprite
	=	new Point2()
	;

	public final void setMode(int value)
	{
		mode = value;
	}

	/**
	 * Hands the owned sprite point to the argument's copyTo instead of replacing the field.
	 */
	public final void copyTo(Point2 value)
	{
		(value).copyTo(sprite);
	}

	public final int getMode()
	{
		return mode;
	}

	public final void setSpeed(float value)
	{
		speed = value;
	}

	public final float getSpeed()
	{
		return speed;
	}

	public final void setScale(float value)
	{
		scale = value;
	}

	public final Point2 getSprite()
	{
		return sprite;
	}

	public final float getScale()
	{
		return scale;
	}

	public SpriteNode()
	{
		super(41);
	}

	public SpriteNode(BaseNode2 parent)
	{
		super(parent);
	}

}
