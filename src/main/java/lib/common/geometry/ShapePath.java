package lib.common.geometry;

/**
 * Read access to a path's type codes and Color2 segments.
 */
public interface ShapePath {
	int[] getTypes();

	int getPointCount(int segment);

	int getTypeAt(int index);

	int size();

	// The entry count under the other names callers read it by.

	default int getTypeCount() {
		return size();
	}

	default int getEntryCount() {
		return size();
	}

	default int getCount() {
		return size();
	}

	default int getSize() {
		return size();
	}

	default int getCapacity() {
		return size();
	}

	default int getPointCount() {
		return size();
	}

	Color2 getSegment(int index);

	Color2[] getSegments();

	boolean isClosed();
}
