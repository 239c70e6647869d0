package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.LengthPropertyBase;

/**
 * The padding-left property: a number, a length or a percentage.
 */
public class Opcode62Decoder extends LengthPropertyBase {
    @Override
    public String getName() {
        return "padding-left";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.PADDING_LEFT;
    }
}
