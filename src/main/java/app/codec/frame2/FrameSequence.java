/*
 * Holds an array of BaseRecord2 frames and a separate count, and keeps its kind in the inherited
 * integer value.
 */
package app.codec.frame2;

import app.hw.registers.BaseRecord2;

public final
class FrameSequence extends AbstractIntNode
{

	private BaseRecord2 []
		frames
	;

	private int
		count
	;

	public final void setCount(int value)
	{
		count = value;
	}

	public final void setFrames(BaseRecord2 value[])
	{
		frames = value;
	}

	/**
	 * Reads the kind from the inherited value, so setKind and setIdentifier both change what this
	 * returns; for example, setIdentifier(7) makes getKind() return 7.
	 */
	@Override
	public final int getKind()
	{
		return getValue();
	}

	public final BaseRecord2 [] getFrames()
	{
		return frames;
	}

	public FrameSequence(BaseNode2 parent)
	{
		super(parent);
	}

	/**
	 * The kind of the comment, its identifier, is the node's value.
	 */
	public final void setKind(int value)
	{
		setValue(value);
	}

	public final void setIdentifier(int value)
	{
		setValue(value);
	}

	public final int getCount()
	{
		return count;
	}

	/**
	 * Alias of getFrames. setRecords and setFrames write the same field, and count is never
	 * derived from the array length.
	 */
	public final BaseRecord2 [] getRecords()
	{
		return frames;
	}

	public final void setRecords(BaseRecord2 value[])
	{
		frames = value;
	}

}
