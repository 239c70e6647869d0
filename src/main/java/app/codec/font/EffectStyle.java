package app.codec.font;

import lib.common.geometry.IntRectangle;

/**
 * A gradient fill: its bounds, its mode (0 and 1 fill rectangles horizontally or vertically, 2
 * fills triangles), the vertices as 16-byte entries and the rectangles or triangles as entries of
 * 8 or 12 bytes.
 */
public final class EffectStyle {
	private final IntRectangle bounds = new IntRectangle();
	private int mode;
	private byte[] vertices = new byte[0];
	private byte[] shapes = new byte[0];

	public IntRectangle getBounds() {
		return bounds;
	}

	public void setBounds(IntRectangle value) {
		value.copyTo(bounds);
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int value) {
		mode = value;
	}

	public byte[] getVertices() {
		return vertices;
	}

	public void setVertices(byte[] value) {
		vertices = value;
	}

	public byte[] getShapes() {
		return shapes;
	}

	public void setShapes(byte[] value) {
		shapes = value;
	}

	public int getVertexCount() {
		return vertices.length >> 4;
	}

	/**
	 * The size of one rectangle or triangle entry for the mode.
	 */
	public int getShapeSize() {
		return mode == 2 ? 12 : 8;
	}

	public int getShapeCount() {
		return shapes.length / getShapeSize();
	}
}
