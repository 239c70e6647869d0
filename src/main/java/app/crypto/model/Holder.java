package app.crypto.model;

import app.geom2.Palette;

public class Holder extends Shape3 {
	private Palette palette;

	{
		// Starts with its own Palette so that getPalette has something to copy before any set.
		palette = new Palette();
	}

	// Copies on both read and write, so callers never share the held instance.
	public final Palette getPalette() {
		return palette.copy();
	}

	public final void setPalette(Palette palette) {
		// A null argument throws NullPointerException at copy.
		this.palette = palette.copy();
	}
}
