/*
 * Accepts any item, even null, and leaves the device untouched.
 */
package app.render.commands;

import lib.common.model.BaseValue;
import app.color.input.ColorSource;

public class WmfEmptyRenderer extends DrawCommand {
	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
	}
}
