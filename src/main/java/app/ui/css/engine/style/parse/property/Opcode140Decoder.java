package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.LengthPropertyBase;

/**
 * The outline-offset property: a number, a length or a percentage.
 */
public class Opcode140Decoder extends LengthPropertyBase {
    @Override
    public String getName() {
        return "outline-offset";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.OUTLINE_OFFSET;
    }
}
