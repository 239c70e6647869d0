package app.ui.css.engine.style.parse.property;

import app.css.property.BorderStyle;
import app.pdf.model.PropertyGroup;

/**
 * The border-top-style property: the border style keywords, under its own name and group.
 */
public class Opcode19Decoder extends BorderStyle {
    @Override
    public String describe() {
        return "border-top-style";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BORDER_TOP_STYLE;
    }
}
