package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.ColorParser;

/**
 * The border-top-color property: a colour; all colour parsing is inherited.
 */
public class IntUtils extends ColorParser {
    @Override
    public String describe() {
        return "border-top-color";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BORDER_TOP_COLOR;
    }
}
