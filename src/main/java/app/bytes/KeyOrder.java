/*
 * Comparator over Integer keys that swaps bits 0x1 and 0x2 when exactly one is set, then orders
 * the results from largest to smallest.
 */
package app.bytes;

import java.util.Comparator;

final class KeyOrder implements Comparator
{
KeyOrder(FontFaceGroup map) {
	super();
	}

private static Integer normalizeKey(Integer key) {
	if (key == 0) {
		return 0;
		}
	else if ((key & 0x0003) == 0x0003) {
		return key;
		}
	else if ((key & 0x0002) == 0x0002) {
		return (key & ~0x0002) | 0x0001;
		}
	else if ((key & 0x0001) == 0x0001) {
		return (key & ~0x0001) | 0x0002;
		}
	else {
		return key;
		}
	}

@Override
public final int compare(Object x, Object y) {
	Integer kx = (Integer)x;
	Integer ky = (Integer)y;
	kx = normalizeKey(kx);
	ky = normalizeKey(ky);
	// Operands are reversed for descending order: keys 1 and 2 normalize to 2 and 1, so 1 sorts
	// before 2.
	return ky.compareTo(kx);
}

} /* class KeyOrder */
