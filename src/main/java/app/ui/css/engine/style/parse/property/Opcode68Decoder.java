package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.LengthPropertyBase;

/**
 * The min-height property: a number, a length or a percentage.
 */
public class Opcode68Decoder extends LengthPropertyBase {
    @Override
    public String getName() {
        return "min-height";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.MIN_HEIGHT;
    }
}
