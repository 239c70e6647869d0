/*
 * Wraps a fixed list of Marker entries in a ContextHolder tagged with ElementTag, and getRegistry
 * returns the list passed to the constructor.
 */
package lib.common.internal.holders;

import objectstore.tape.ElementTag;
import app.mapping.IndexedList;
import app.model.ContextHolder;
import app.model.Marker;

public class ImageHolder extends ContextHolder implements ElementTag {
	private final IndexedList<Marker> value;

	public ImageHolder(IndexedList<Marker> value) {
		this.value = value;
	}


	@Override
	public IndexedList<Marker> getRegistry() {
		return this.value;
	}
}
