/*
 * Wraps a fixed list of Settings in a Metrics subtype tagged with ElementTag, so
 * ImageCodecRegistry resolves it as Metrics, to VisibleLayerPainter.
 */
package lib.common.internal.holders;

import objectstore.tape.ElementTag;
import app.mapping.IndexedList;
import app.model.Metrics;
import app.model.Settings;

public class ListHolder extends Metrics implements ElementTag {
	private final IndexedList<Settings> value;

	public ListHolder(IndexedList<Settings> value) {
		this.value = value;
	}


	@Override
	public IndexedList<Settings> getListeners() {
		return this.value;
	}
}
