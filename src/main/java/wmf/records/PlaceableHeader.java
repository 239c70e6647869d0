package wmf.records;

import app.graphics.geometry.FloatRectangle;
import app.graphics.geometry.IntRectangle;
import app.dex.io.BinaryReader;
import app.dex.util.access.TypeUtil;

/**
 * Represents a metafile header with bounds and size values.
 */
public class PlaceableHeader {
	// Horizontal extent, the first of the trailing size fields.
	private int bboxLeft;
	// Horizontal reference extent, the third of the trailing size fields.
	private int bboxTop;
	// Vertical extent, the second of the trailing size fields.
	private int bboxHeight;
	// Vertical reference extent, the fourth of the trailing size fields.
	private int bboxWidth;
	// The bounds rectangle.
	private IntRectangle bounds = IntRectangle.EMPTY.copy();
	// The device bounding box.
	private IntRectangle deviceBounds = IntRectangle.EMPTY.copy();

	// Scales a coordinate by the given extents and rounds it.
	private static int toPixels(float refValue, int sizeExtent, int refSize) {
		// refValue 50, sizeExtent 200 and refSize 1 give 10000 / 100 = 100; a refSize of 0 makes
		// the float divisor zero.
		return TypeUtil.roundToInt(refValue * sizeExtent / (refSize * 100.0F));
	}

	// Gets the bounds rectangle.
	public IntRectangle getBounds() {
		return bounds;
	}

	// Reads the header from the metafile.
	public void read(BinaryReader s) {
		s.readUInt32();
		// Stream position to resume from; restored at the end whatever number of bytes was read.
		long checkPosition = s.readUInt32();
		// copyTo fills the existing rectangle, so the object getBounds returns stays the same.
		IntRectangle.fromCorners(s.readInt32(), s.readInt32(), s.readInt32(), s.readInt32()).copyTo(bounds);
		IntRectangle.fromCorners(s.readInt32(), s.readInt32(), s.readInt32(), s.readInt32())
				.copyTo(deviceBounds);
		s.readUInt32();
		s.readUInt32();
		s.readUInt32();
		s.readUInt32();
		s.readUInt16();
		s.readUInt16();

		s.readUInt32();
		s.readUInt32();
		s.readUInt32();
		bboxLeft = s.readInt32();
		bboxHeight = s.readInt32();
		bboxTop = s.readInt32();
		bboxWidth = s.readInt32();
		s.getBaseStream().setPosition(checkPosition);
	}

	// Computes the device rectangle scaled by the header's extents.
	final FloatRectangle computeDeviceRect() {
		// X and width use the horizontal pair; y and height use the vertical pair.
		int left = toPixels(deviceBounds.getX(), bboxLeft, bboxTop);
		int top = toPixels(deviceBounds.getY(), bboxHeight, bboxWidth);
		int right = toPixels(deviceBounds.getWidth(), bboxLeft, bboxTop);
		int bottom = toPixels(deviceBounds.getHeight(), bboxHeight, bboxWidth);
		return new FloatRectangle(left, top, right, bottom);
	}

	// Returns bboxLeft per inch of bboxTop, taking bboxTop in millimeters.
	public float getWidthMm() {
		// bboxLeft 1000 and bboxTop 254 give 1000 / 10 = 100.
		return (float) (this.bboxLeft / (bboxTop / 25.4));
	}

	// Returns bboxHeight per inch of bboxWidth, taking bboxWidth in millimeters.
	public float getHeightMm() {
		return (float) (this.bboxHeight / (bboxWidth / 25.4));
	}
}
