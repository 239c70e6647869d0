package lib.common.internal.holders;

import objectstore.tape.ElementTag;
import app.mapping.IndexedList;
import app.model.Marker;
import app.model.Settings;

/**
 * Because it implements ElementTag, rendererFor looks it up by its supertype Settings.
 */
public class ValueHolder extends Settings implements ElementTag {
	private final IndexedList<Marker> value;

	public ValueHolder(IndexedList<Marker> value) {
		this.value = value;
	}


	@Override
	public IndexedList<Marker> getRegistry() {
		return this.value;
	}
}
