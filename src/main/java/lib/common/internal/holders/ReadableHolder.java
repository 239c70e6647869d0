/*
 * Wraps a fixed list of Marker entries in a ValueWrapper tagged with ElementTag, so
 * ImageCodecRegistry resolves it as ValueWrapper, to LayerDrawer.
 */
package lib.common.internal.holders;

import objectstore.tape.ElementTag;
import app.mapping.IndexedList;
import app.model.Marker;
import app.model.ValueWrapper;

public class ReadableHolder extends ValueWrapper implements ElementTag {
	private final IndexedList<Marker> value;

	public ReadableHolder(IndexedList<Marker> value) {
		this.value = value;
	}


	@Override
	public IndexedList<Marker> getRegistry() {
		return this.value;
	}
}
