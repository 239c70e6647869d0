package lib.common.geometry;

import app.buffer.view.IntStepper;

/**
 * Forwards each step to every stepper in children.items in order. An empty list does nothing.
 */
final class ListProgressReporter extends IntStepper
{
	private IntStepperList children;
	ListProgressReporter(IntStepperList children)
	{
		this.children = children;
	}
	@Override
	public final void step(int count)
	{
		for (IntStepper child : children.items)
		{
			child.step(count);
		}
	}
}
