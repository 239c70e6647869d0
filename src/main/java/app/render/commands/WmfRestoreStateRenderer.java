package app.render.commands;

import lib.common.model.BaseValue;
import app.color.input.ColorSource;

public class WmfRestoreStateRenderer extends DrawCommand {

	@Override
	public void apply(BaseValue item, boolean cell, ColorSource dev) {
		// Ignores item and cell, so any item, even null, saves the state.
		dev.getConverter().saveState();
	}
}
