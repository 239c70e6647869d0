package util.array;

import java.util.Comparator;

/**
 * Orders KeyValue entries by ascending key; Integer.compare avoids subtraction overflow.
 */
final class IndexedKeyComparator implements Comparator {
	
	@Override
	public final int compare(Object o, Object t) {
		ArrayUtils2.KeyValue a
			= (ArrayUtils2.KeyValue)o, b = (ArrayUtils2.KeyValue)t;
		return Integer.compare(a.key, b.key);
	}
	
}
