package app.render.commands;

import app.color.input.ColorSource;
import lib.common.model.BaseValue;

/**
 * The layout record (function 0x0149, a Tally). The layout only mirrors output on right-to-left
 * devices; playback here always draws left to right, so the record changes nothing.
 */
public class ItemDropHandler extends DrawCommand {
    @Override
    public void apply(BaseValue item, boolean cell, ColorSource dev) {
    }
}
