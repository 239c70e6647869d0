package ILil.IL1Iii.IL1Iii.u4e28lilI.geometry;

/**
 * Read access to a path's type codes and Color2 segments.
 */
public interface ShapePath {
	int[] getTypes();

	int getPointCount(int segment);

	int getTypeAt(int index);

	int getTypeCount();

	Color2 getSegment(int index);

	Color2[] getSegments();

	boolean isClosed();
}
