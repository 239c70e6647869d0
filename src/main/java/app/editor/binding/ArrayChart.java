package app.editor.binding;

import app.model.binding.Model;

public class ArrayChart extends Model {
	private StyleSheetPanel chartModel;
	public ArrayChart() {
		super();
		// The panel is private to this chart; only a listener reaches it.
		this.chartModel = new StyleSheetPanel(false);
		this.addListener();
	}

	private void addListener() {
		chartModel.broadcaster.add(new RunArrayListener(this));
	}
}
