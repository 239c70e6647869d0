package app.vendor.lib.compat.system.core.collections;

import java.util.Comparator;
import java.util.Locale;

/**
 * Compares strings without regard to case, using the invariant (root locale) lowercase form;
 * other values compare through Comparable. Pairs with CultureHasher.getInvariant, which hashes
 * strings by the same lowercase form.
 */
public final class BitPackingWriter implements Comparator<Object> {

	private static final BitPackingWriter DEFAULT = new BitPackingWriter();

	private BitPackingWriter() {
	}

	public static BitPackingWriter getDefault() {
		return DEFAULT;
	}

	@Override
	@SuppressWarnings("unchecked")
	public int compare(Object x, Object y) {
		if (x == y) {
			return 0;
		}
		// Null sorts before any non-null value.
		if (x == null) {
			return -1;
		}
		if (y == null) {
			return 1;
		}
		if (x instanceof String && y instanceof String) {
			return ((String) x).toLowerCase(Locale.ROOT).compareTo(((String) y).toLowerCase(Locale.ROOT));
		}
		return ((Comparable<Object>) x).compareTo(y);
	}
}
