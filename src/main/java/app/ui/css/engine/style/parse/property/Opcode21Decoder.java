package app.ui.css.engine.style.parse.property;

import app.css.property.BorderStyle;
import app.pdf.model.PropertyGroup;

/**
 * The border-bottom-style property: the border style keywords, under its own name and group.
 */
public class Opcode21Decoder extends BorderStyle {
    @Override
    public String describe() {
        return "border-bottom-style";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.STYLE;
    }
}
