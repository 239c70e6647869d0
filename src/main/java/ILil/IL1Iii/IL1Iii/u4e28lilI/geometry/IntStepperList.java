package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

import ui.tag.CostModel;
import flags.ItemList;

final class IntStepperList extends ItemList<CostModel.IntStepper> {
	{
		// This sets a static field, so each new list replaces the reporter that all ItemList
		// instances share.
		ItemList.progressReporter = new ListProgressReporter(this);
	}


}
