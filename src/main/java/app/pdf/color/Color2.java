package app.pdf.color;

import lib.common.values.ConstantHolder;
import app.graphics.geometry.ArgbColor;

/**
 * A simple class representing an ARGB color. The color can be converted into a float array.
 */
public final class Color2 implements Comparable {

	public static final Color2 BLACK = new Color2(0, 0, 0);
	public static final Color2 WHITE = new Color2(255, 255, 255);
	public static final Color2 RED;
	public static final Color2 EMPTY = new Color2(0);
	private int blue;
	private int red;
	private int green;
	private int alpha;

	static {
		// Further colors are constructed here but not kept.
		new Color2(192, 192, 192);
		new Color2(128, 128, 128);
		RED = new Color2(255, 0, 0);
		new Color2(0, 0, 255);
		new Color2(0, 128, 0);
		new Color2(0, 255, 255);
		new Color2(220, 220, 220);
		new Color2(255, 255, 0);
		new Color2(0, 255, 255);
		new Color2(255, 0, 255);
	}

	/**
	 * Converts a color into the ARGB value that brushes take.
	 */
	public static ArgbColor toBrushColor(Color2 color) {
		return ArgbColor.fromPacked(color.toArgb());
	}

	public static ConstantHolder getColorSpace() {
		return ConstantHolder.forCode(5);
	}

	/**
	 * Creates a color based on an ARGB int.
	 *
	 * @param argb The ARGB color
	 */
	public Color2(int argb) {
		this.red = argb >> 16 & 255;
		this.green = argb >> 8 & 255;
		this.blue = argb & 255;
		this.alpha = argb >>> 24;
	}

	/**
	 * Creates an opaque rgb color object.
	 *
	 * @param r The red value.
	 * @param g The green value.
	 * @param b The blue value.
	 */
	public Color2(int r, int g, int b) {
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = 255;
	}

	/**
	 * Creates an argb color object.
	 *
	 * @param a The alpha value.
	 * @param r The red value.
	 * @param g The green value.
	 * @param b The blue value.
	 */
	public Color2(int a, int r, int g, int b) {
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}

	/**
	 * Creates a color from an ARGB integer, the same way as {@link #Color2(int)}. The flag
	 * has no effect.
	 *
	 * @param argb The ARGB integer.
	 */
	public Color2(int argb, boolean prem) {
		this.red = argb >> 16 & 255;
		this.green = argb >> 8 & 255;
		this.blue = argb & 255;
		this.alpha = argb >>> 24;
	}

	/**
	 * Writes this color into a float array as alpha, red, green and blue.
	 *
	 * @param floats The array to write the color values into, at least 4 long
	 * @return the given array
	 */
	public final float[] toFloats(float[] floats) {
		if (floats.length < 4) {
			throw new RuntimeException("Provided array is too short");
		} else {
			floats[0] = this.alpha;
			floats[1] = this.red;
			floats[2] = this.green;
			floats[3] = this.blue;
			return floats;
		}
	}

	public final int getAlpha() {
		return this.alpha;
	}

	public final int getBlue() {
		return this.blue;
	}

	public final int toArgb() {
		return this.alpha << 24 | this.red << 16 | this.green << 8 | this.blue;
	}

	public final int getGreen() {
		return this.green;
	}

	@Override
	public final Object clone() {
		return new Color2(this.alpha, this.red, this.green, this.blue);
	}

	@Override
	public final int compareTo(Object obj) {
		Color2 other = (Color2) obj;
		if (other.toArgb() > this.toArgb()) {
			return 1;
		} else {
			return other.toArgb() < this.toArgb() ? -1 : 0;
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (!(obj instanceof Color2)) {
			return false;
		}
		return this.compareTo(obj) == 0;
	}

	public final int getRed() {
		return this.red;
	}

	@Override
	public final String toString() {
		return String.format("", this.toArgb());
	}
}
