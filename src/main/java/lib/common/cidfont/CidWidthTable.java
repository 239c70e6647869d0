/*
 * Holds a CID font's width entries parsed from a PDF array, each entry a piecewise function over a
 * span of CIDs. Lookups scan the entries in insertion order, and the first entry that covers a CID
 * answers, with 1000 when none does. setWidth folds a width into the first entry that accepts it
 * or appends a one-width entry. toArray concatenates every entry's parts back into one array.
 */
package lib.common.cidfont;

import app.number.value.ListTag;
import app.number.value.PdfNumber;
import app.number.value.PdfObject;
import app.number.value.ReferenceHolder;
import app.factory.PdfFactory;
import app.collections.GrowableList;

final class CidWidthTable {

	private ReferenceHolder document;
	private GrowableList widthEntries = new GrowableList();

	public CidWidthTable(final ListTag array) {
		// The array itself becomes the holder in which toArray and setWidth later create new
		// arrays.
		this((ReferenceHolder) array);

		int pos = 0;

		// entries are either a first cid followed by an array of widths,
		// or a first and last cid followed by one width for the whole range
		while (pos < array.getCount()) {
			final PdfNumber from = array.get(pos++).asNumber();

			// If the second element is neither an array nor a stream, both elements are consumed
			// and no entry is added.
			final PdfObject to = array.get(pos++);

			if (to.isArray()) {
				widthEntries.add(new FrameHeader(from.getIntValue(), to.toArray()));
			} else if (to.isStream()) {
				final PdfNumber value = to.asNumber();
				final PdfNumber map32to16 = array.get(pos++).asNumber();

				widthEntries.add(new ConstantSegment(from.getIntValue(), value.getIntValue(), map32to16.getDoubleValue()));
			}
		}
	}

	private CidWidthTable(final ReferenceHolder document) {
		this.document = document;
	}

	public final ListTag toArray() {
		final ListTag retVal = PdfFactory.createArray(document);

		for (int i = 0; i < widthEntries.size(); i++) {
			retVal.addAll(((PiecewiseFunction) widthEntries.get(i)).getParts());
		}
		return retVal;
	}

	/**
	 * Does the width table contain the cid?
	 */
	public final boolean containsCid(final int cid) {
		for (int i = 0; i < widthEntries.size(); i++) {
			if (((PiecewiseFunction) widthEntries.get(i)).isDefinedAt(cid)) {
				return true;
			}
		}
		return false;
	}

	private static int DEFAULT_WIDTH = 1000;

	/**
	 * Retrieves the width of a cid.
	 */
	public final double getWidth(final int cid) {
		for (int i = 0; i < widthEntries.size(); i++) {
			final PiecewiseFunction widthEntry = (PiecewiseFunction) widthEntries.get(i);

			if (widthEntry.isDefinedAt(cid)) {
				return widthEntry.valueFor(cid);
			}
		}
		return DEFAULT_WIDTH;
	}

	/**
	 * Sets the width of a cid.
	 */
	public final void setWidth(final int cid, final double width) {
		for (int i = 0; i < widthEntries.size(); i++) {
			final PiecewiseFunction widthEntry = (PiecewiseFunction) widthEntries.get(i);

			if (widthEntry.canMerge(cid, width)) {
				widthEntry.containsValue(cid, width);
				return;
			}
		}
		// For example, setWidth(50, 600) with no mergeable entry appends an entry starting at CID
		// 50 with widths [600].
		widthEntries.add(new FrameHeader(cid, PdfFactory.createNumberArray(document, new double[] { width })));
	}
}
