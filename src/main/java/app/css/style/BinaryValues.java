/*
 * Fixed list holding the integers 0 and 1, added once at construction.
 */
package app.css.style;

import app.mapping.GenericList;

final class BinaryValues extends GenericList<Integer> {
	BinaryValues(SvgRenderer render) {
		addArray(new Integer[] { 0, 1 });
	}
}
