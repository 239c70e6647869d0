package lib.common.geometry;

import app.buffer.view.IntStepper;
import flags.ItemList;

final class IntStepperList extends ItemList<IntStepper> {
	{
		// This sets a static field, so each new list replaces the stepper that all writers
		// share.
		AbstractStreamWriter.intStepper = new ListProgressReporter(this);
	}


}
