package app.dex.util.access;

public final class StringIndex {
	// the checks guarded by !DEBUG only run while this is false
	private static boolean DEBUG = true;
	private final String[] keys;

	/**
	 * Maps each key to its position in keys using a linear-probing table. A duplicate key throws
	 * IllegalArgumentException.
	 */
	public StringIndex(String... keys) {
		this.keys = keys;
		final int length;

		length = this.keys.length;
		final int capacity;
		if (length < 1 << 29) {
			// Capacity is four times the highest power of two not above the key count, so under
			// 2^29 keys the table stays less than half full. For example, 5 keys give 16 slots and
			// 0 keys give 4.
			capacity = Integer.highestOneBit(Math.max(length, 1)) << 2;
		} else {
			if (!DEBUG) {
				if (length >= 1 << 30) {
					throw new AssertionError("collection too large");
				}
			}
			capacity = 1 << 30;// get a big table...
		}
		
		buckets =new Bucket[capacity];
		
		// Masking only works because capacity is a power of two.
		mask = capacity - 1;
		final int mask;
		final Bucket[]  buckets;
		buckets= this.buckets;
		mask= this.mask;
		
		String key;
		int i;

		i = 0;
		while (i < keys.length) {
			key = keys[i];
			if (!DEBUG) {
				if (key == null) {
					throw new AssertionError("The map doesn't accept null keys.");
				}
			}

			int pos;
			
			// On a collision this tries the next slot, wrapping through the mask. A free slot
			// exists because capacity exceeds the key count.
			pos =spread(key.hashCode());
			while (true) {
				final int index;
				index= pos & mask;
				Bucket b;
				b=buckets[index];
				if (b == null) {
					buckets[index]=new Bucket(key, i);
				} else if (b.key.equals(key)) {
					throw new IllegalArgumentException("duplicate key: " + key);
				} else {
					pos = pos + 1;
					continue;
				}
				break;

			}
			i++;
		}
	}

	/**
	 * Returns the position of the key in the key array.
	 * <p>
	 * If the key is unknown the collection will return <tt>-1</tt>.
	 *
	 * @param key the key
	 * @return the position of the key or a <tt>-1</tt> for unknown
	 * keys.
	 */
	public final int indexOf(String key) {
		// avoid #equals(java.lang.Object) when argument is null to avoid NPE
		if (key == null) {
			return -1;
		}
		// Follows the constructor's probe sequence, so the first empty slot proves the key is
		// absent.
		final int mask, pos;
		mask = this.mask;
		pos = spread(key.hashCode());
		for (int index = pos;; index++) {
			index = index & mask;
			final Bucket b;
			b = buckets[index];
			if (b == null) {
				return -1;// no match
			} else if (b.key.equals(key)) {
				return b.index;// match
			}
		}
	}

	/**
	 * Returns a representation of the map
	 *
	 * @return the string representation of the Map
	 */

	@Override
	public final String toString() {
		StringBuilder sb;
		// Presizes the builder to 16 characters per key; it grows if longer.
		sb = new StringBuilder(keys.length << 4);
		sb.append('{');

		final String[] iterator$keys;
		iterator$keys = this.keys;
		for (String key : iterator$keys) {
			sb.append(key);
			sb.append(" : ");
			sb.append(indexOf(key));
			sb.append("\r\n");
		}

		sb.append('}');
		return sb.toString();
	}

	/**
	 * Folds high hash bits downward, because the mask keeps only low bits.
	 */
	private static final int spread(int code) {
		code = code ^ (code >>> 20 ^ code >>> 12);
		return code >>> 4 ^ (code >>> 7 ^ code);
	}

	private final Bucket[] buckets;

	private final int mask;

	/**
	 * Holds one key and its position in the keys array.
	 */
	static final class Bucket {
		private static boolean DEBUG = true;
		/**
		 * The bucket's key.
		 */
		final String key;

		/**
		 * The bucket's index.
		 */
		final int index;

		Bucket(String key, int index) {
			if (!DEBUG) {
				if (key == null) {
					throw new AssertionError();
				}
			}
			this.key = key;
			this.index = index;
		}
	}
}
