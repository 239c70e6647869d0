package app.ui.css.engine.style.parse.property;

import app.css.property.BorderStyle;
import app.pdf.model.PropertyGroup;

/**
 * The column-rule-style property: the border style keywords, under its own name and group.
 */
public class Opcode130Decoder extends BorderStyle {
    @Override
    public String describe() {
        return "column-rule-style";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.COLUMN_RULE_STYLE;
    }
}
