package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.ColorParser;

/**
 * The border-bottom-color property: a colour; all colour parsing is inherited.
 */
public class Opcode16Decoder extends ColorParser {
    @Override
    public String describe() {
        return "border-bottom-color";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BORDER_BOTTOM_COLOR;
    }
}
