package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.LengthPropertyBase;

/**
 * The orphans property: a number, a length or a percentage.
 */
public class ArgumentException extends LengthPropertyBase {
    @Override
    public String getName() {
        return "orphans";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.ORPHANS;
    }
}
