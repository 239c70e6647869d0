package app.render.commands;

import lib.common.model.BaseValue;
import app.color.input.ColorSource;

/**
 * Accepts any item, including null, and changes neither dev nor its converter.
 */
public class WmfNoOpRenderer extends DrawCommand {
	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		// do nothing
	}
}
