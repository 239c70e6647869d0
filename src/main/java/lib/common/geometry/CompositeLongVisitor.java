package lib.common.geometry;

import app.buffer.view.LongArrayProcessor;

/**
 * Forwards each call to every processor in children.items in order. An empty list does
 * nothing.
 */
final class CompositeLongVisitor extends LongArrayProcessor
{
	private ShapeAdapter children;
	CompositeLongVisitor(ShapeAdapter children)
	{
		this.children = children;
	}
	@Override
	public final void process(long[] value, long offset)
	{
		for (LongArrayProcessor child : children.items)
		{
			child.process(value, offset);
		}
	}
}
