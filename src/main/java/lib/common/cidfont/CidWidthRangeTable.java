/*
 * Maps a run of consecutive indices starting at lower to one three-component vector per array
 * element, and returns Vector3.ORIGIN outside that run.
 */
package lib.common.cidfont;

import app.number.value.ListTag;
import app.collections.GrowableList;

final class CidWidthRangeTable extends AbstractRange {

	private GrowableList ranges = new GrowableList();

	public CidWidthRangeTable(final int lower, final ListTag array) {
		// With lower 10 and 3 elements, the range covers 10 through 12.
		super(lower, array.getCount() + lower - 1);

		for (int i = 0; i < array.getCount(); i++) {
			ranges.add(new Vector3(array.get(i).asNumber().getDoubleValue(),
					array.get(i).asNumber().getDoubleValue(), array.get(i).asNumber().getDoubleValue()).copy());
		}
	}

	@Override
	public final Vector3 segmentAt(final int index) {
		return contains(index) ? (Vector3) ranges.get(index - getLower()) : Vector3.ORIGIN;
	}
}
