package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.ColorParser;

/**
 * The color property: a colour; all colour parsing is inherited.
 */
public class Opcode74Decoder extends ColorParser {
    @Override
    public String describe() {
        return "color";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.COLOR;
    }
}
