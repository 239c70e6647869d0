package app.crypto.model;

import app.geom2.Rectangle3;

public class Holder extends Shape3 {
	private Rectangle3 palette;

	{
		// Starts with its own Rectangle3 so that getPalette has something to copy before any set.
		palette = new Rectangle3();
	}

	// Copies on both read and write, so callers never share the held instance.
	public final Rectangle3 getPalette() {
		return palette.copy();
	}

	public final void setPalette(Rectangle3 palette) {
		// A null argument throws NullPointerException at copy.
		this.palette = palette.copy();
	}
}
