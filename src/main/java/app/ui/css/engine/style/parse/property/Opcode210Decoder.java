package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.LengthPropertyBase;

/**
 * The richness property: a number, a length or a percentage.
 */
public class Opcode210Decoder extends LengthPropertyBase {
    @Override
    public String getName() {
        return "richness";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.RICHNESS;
    }
}
