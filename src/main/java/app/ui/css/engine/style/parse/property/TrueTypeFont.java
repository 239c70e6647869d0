package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.LengthPropertyBase;

/**
 * The stress property: a number, a length or a percentage.
 */
public class TrueTypeFont extends LengthPropertyBase {
    @Override
    public String getName() {
        return "stress";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.STRESS;
    }
}
