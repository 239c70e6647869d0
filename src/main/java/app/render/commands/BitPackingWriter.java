package app.render.commands;

import lib.common.model.BaseValue;
import app.color.input.ColorSource;

/**
 * Realizing the palette changes nothing in the drawing, so dev is left untouched.
 */
public class BitPackingWriter extends DrawCommand {
	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
	}
}
