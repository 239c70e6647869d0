/*
 * Wraps a fixed list of Metrics in a Catalog subtype tagged with ElementTag, and getEntries
 * returns the list passed to the constructor.
 */
package lib.common.internal.holders;

import objectstore.tape.ElementTag;
import app.mapping.IndexedList;
import app.model.Catalog;
import app.model.Metrics;

public class ShortArrayHolder extends Catalog implements ElementTag {
	private final IndexedList<Metrics> value;

	public ShortArrayHolder(IndexedList<Metrics> value) {
		this.value = value;
	}


	@Override
	public IndexedList<Metrics> getEntries() {
		return this.value;
	}
}
