/*
 * Builds closed outlines as lists of cubic Bézier segments of eight floats each (start, two
 * control points, end). hexagonPath writes eight quadratic segments of six floats and passes each
 * through smoothSegment, while roundedRectPath writes its four cubic segments directly. Each
 * segment starts where the previous one ends, and the last ends at the first start, so the list
 * can be drawn as one closed path.
 */
package app.preview.geometry;

import util.array.ArrayUtils2;
import app.mapping.GenericList;

public abstract class PathShapes {
	// Circle of radius size around (cx, cy) as eight quadratic arcs, each converted to a cubic segment
	public static GenericList<float[]> hexagonPath(float size, float cx, float cy) {
		// Segments run from angle zero at (cx + size, cy) toward negative y and back. With cx = cy
		// = 0 and size = 10, the first goes from (10, 0) via control (10, -4.14) to (7.07, -7.07).
		GenericList<float[]> lines = new GenericList<>();

		lines.add(smoothSegment(new float[]{cx + size, cy, cx + size, cy - 0.41421357f * size,
				cx + 0.70710677f * size, cy - 0.70710677f * size}));
		lines.add(smoothSegment(new float[]{cx + 0.70710677f * size, cy - 0.70710677f * size,
				cx + 0.41421357f * size, cy - size, cx, cy - size}));
		lines.add(smoothSegment(new float[]{cx, cy - size, cx - 0.41421357f * size, cy - size,
				cx - 0.70710677f * size, cy - 0.70710677f * size}));
		lines.add(smoothSegment(new float[]{cx - 0.70710677f * size, cy - 0.70710677f * size,
				cx - size, cy - 0.41421357f * size, cx - size, cy}));
		lines.add(smoothSegment(new float[]{cx - size, cy, cx - size, cy + 0.41421357f * size,
				cx - 0.70710677f * size, cy + 0.70710677f * size}));
		lines.add(smoothSegment(new float[]{cx - 0.70710677f * size, cy + 0.70710677f * size,
				cx - 0.41421357f * size, cy + size, cx, cy + size}));
		lines.add(smoothSegment(new float[]{cx, cy + size, cx + 0.41421357f * size, cy + size,
				cx + 0.70710677f * size, cy + 0.70710677f * size}));
		lines.add(smoothSegment(new float[]{cx + 0.70710677f * size, cy + 0.70710677f * size,
				cx + size, cy + 0.41421357f * size, cx + size, cy}));

		return lines;
	}

	// Ellipse inscribed in the given rectangle as four cubic segments
	public static GenericList<float[]> roundedRectPath(float x, float y, float width, float height) {
		// The factor scales each half-extent into the control-point offset along the tangent;
		// width 100 gives halfWidth 50 and horizontalOffset about 27.61.
		float numf = 0.5522848f;
		float halfWidth = width / 2.0f;
		float centerX = x + halfWidth;
		float halfHeight = height / 2.0f;
		float centerY = y + halfHeight;

		float horizontalOffset = halfWidth * numf;
		float verticalOffset = halfHeight * numf;
		// rightX equals x + width and topY equals y + height, so the four segments run left, then
		// to centerY - halfHeight, then right, then to topY, and back to the left point.
		float rightX = centerX + halfWidth;
		float topY = centerY + halfHeight;

		GenericList<float[]> lines = new GenericList<>();
		lines.add6(new float[]{centerX - halfWidth, centerY, centerX - halfWidth, centerY - verticalOffset,
				centerX - horizontalOffset, centerY - halfHeight, centerX, centerY - halfHeight});

		lines.add6(new float[]{centerX, centerY - halfHeight, centerX + horizontalOffset, centerY - halfHeight,
				rightX, centerY - verticalOffset, rightX, centerY});

		lines.add6(new float[]{rightX, centerY, rightX, centerY + verticalOffset,
				centerX + horizontalOffset, topY, centerX, topY});

		lines.add6(new float[]{centerX, topY, centerX - horizontalOffset, topY, centerX - halfWidth,
				centerY + verticalOffset, centerX - halfWidth, centerY});

		return lines;
	}

	/**
	 * Raises a quadratic segment (start, control, end) to an equal cubic by placing the new
	 * controls one third and two thirds of the way along start–control and control–end. For
	 * example, (0,0),(3,3),(6,0) becomes (0,0),(2,2),(4,2),(6,0).
	 */
	public static float[] smoothSegment(float[] segment) {
		// Any input that is not exactly one quadratic segment yields the shared empty array
		// instead of failing, so callers get a zero-length entry in their list.
		if (segment.length != 6) return ArrayUtils2.EMPTY_FLOATS;

		return new float[]{segment[0], segment[1],
				segment[0] * 0.33333334f + segment[2] * 0.6666667f, segment[1] * 0.33333334f + segment[3] * 0.6666667f,
				segment[2] * 0.6666667f + segment[4] * 0.33333334f, segment[3] * 0.6666667f + segment[5] * 0.33333334f,
				segment[4], segment[5]};
	}

}
