/*
 * Holds mutable paint settings, served through SourceProvider, whose getSource returns the
 * ShapeProcessor given to setValueType. One depth3 field backs four accessors: setDepth3 and
 * setOperationLimit both write it, and getDepth3 and getLimit both read it, so whichever setter
 * ran last decides both readings. A new instance starts visible, not filled, with depth 0 and the
 * color from Color2.ofCode164.
 */
package lib.common.geometry;

import imaging.engine.core.internal.image.processing.progress.SourceProvider;

public class PaintAttributes implements SourceProvider
{
	private ShapeProcessor valueType;

	private int kind;

	private Object value;

	private Color2 color = Color2.ofCode164();

	private int depth3 = 0;

	private boolean filled = false;

	private boolean visible = true;

	@Override
	public final ShapeProcessor getSource()
	{
		return this.valueType;
	}

	public final int getDepth3()
	{
		return this.depth3;
	}

	public boolean isFilled()
	{
		return this.filled;
	}

	public boolean isVisible()
	{
		return this.visible;
	}

	public final void setDepth3(int value)
	{
		this.depth3 = value;
	}

	/**
	 * The memory limit for the loaded image's scope (see AllocatorBuilder.fromOptions); the same
	 * value as getDepth3.
	 */
	public int getLimit()
	{
		return this.depth3;
	}

	public final void setOperationLimit(int value)
	{
		this.depth3 = value;
	}

	public final void setValueType(ShapeProcessor value)
	{
		this.valueType = value;
	}

	public int getKind()
	{
		return this.kind;
	}

	public Object getValue()
	{
		return this.value;
	}

	public Color2 getColor()
	{
		return this.color;
	}

	public void setFilled(boolean value)
	{
		this.filled = value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}
}
