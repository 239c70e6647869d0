package app.render.commands;

import app.color.input.ColorSource;
import lib.common.model.BaseValue;

/**
 * The palette animation record (function 0x0436, an IntCell). It only changes the colours of a
 * palette device; playback here draws in true colour, so the record changes nothing.
 */
public class StreamCloseHandler extends DrawCommand {
    @Override
    public void apply(BaseValue item, boolean cell, ColorSource dev) {
    }
}
