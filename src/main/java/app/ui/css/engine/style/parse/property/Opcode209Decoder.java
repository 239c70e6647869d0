package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.LengthPropertyBase;

/**
 * The pitch-range property: a number, a length or a percentage.
 */
public class Opcode209Decoder extends LengthPropertyBase {
    @Override
    public String getName() {
        return "pitch-range";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.PITCH_RANGE;
    }
}
