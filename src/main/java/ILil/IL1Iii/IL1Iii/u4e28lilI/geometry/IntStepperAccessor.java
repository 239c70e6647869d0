package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import app.buffer.view.IntStepper;
import flags.ItemList;

/**
 * The registered steppers; each new instance replaces the shared static stepper on
 * AbstractStreamWriter with one that steps every stepper of this list in order.
 */
final class IntStepperAccessor extends ItemList<IntStepper>
{
	IntStepperAccessor()
	{
		AbstractStreamWriter.intStepper = new IntStepper()
		{
			@Override
			public final void step(int count)
			{
				for (IntStepper child : IntStepperAccessor.this.items)
				{
					child.step(count);
				}
			}
		};
	}
}
