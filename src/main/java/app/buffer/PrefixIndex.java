/*
 * Builds evenly spaced offsets capped by a target offset, then finds the interval holding a given
 * offset.
 */
package app.buffer;

public class PrefixIndex {
	private final int[] offsets;

	public PrefixIndex(int targetOffset, int infoSize, int fillValue) {
		offsets = new int[infoSize + 1];

		int next;
		for (int i = 0; i < infoSize; i = next) {
			int[] values = offsets;
			next = i + 1;
			values[next] = values[i] + fillValue;
		}

		int[] invalidRanges = offsets;
		// With infoSize 3, fillValue 10 and targetOffset 25 the table is 0, 10, 20, 25.
		invalidRanges[invalidRanges.length - 1] = targetOffset;
	}

	// Binary search for the index of the last offset not greater than fileOffset.
	public int find(int fileOffset) {
		int high = offsets.length;
		int low;
		int mid;

		// For find(15) on that table, mid 2 holds 20 so high becomes 2, then mid 1 holds 10 so low
		// becomes 1, and 1 is returned.
		for (low = 0; high - low > 1;) {
			mid = high + low >> 1;
			int[] values = offsets;
			if (fileOffset == values[mid]) {
				low = mid;
				break;
			}

			if (fileOffset < values[mid]) {
				high = mid;
			} else {
				low = mid;
			}
		}

		return low;
	}

	public int size() {
		return offsets.length;
	}

	public int offsetAt(int i) {
		return offsets[i];
	}
}
