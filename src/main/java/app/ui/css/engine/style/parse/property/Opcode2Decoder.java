package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.ColorParser;

/**
 * The background-color property: a colour; all colour parsing is inherited.
 */
public class Opcode2Decoder extends ColorParser {
    @Override
    public String describe() {
        return "background-color";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BACKGROUND_COLOR;
    }
}
