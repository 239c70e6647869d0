package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.LengthPropertyBase;

/**
 * The opacity property: a number, a length or a percentage.
 */
public class Opcode75Decoder extends LengthPropertyBase {
    @Override
    public String getName() {
        return "opacity";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.OPACITY;
    }
}
