package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.ColorParser;

/**
 * The outline-color property: a colour; all colour parsing is inherited.
 */
public class RecordContext extends ColorParser {
    @Override
    public String describe() {
        return "outline-color";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.OUTLINE_COLOR;
    }
}
