package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;
import codec.instruction.LengthPropertyBase;

/**
 * The bleed property: a number, a length or a percentage.
 */
public class FontMetricsWriter extends LengthPropertyBase {
    @Override
    public String getName() {
        return "bleed";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BLEED;
    }
}
