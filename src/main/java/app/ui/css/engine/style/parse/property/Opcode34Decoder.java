package app.ui.css.engine.style.parse.property;

import app.css.property.TextShadowProperty;
import app.pdf.model.PropertyGroup;

/**
 * The box-shadow property: offsets, blur and colour, read as TextShadowProperty reads them.
 */
public class Opcode34Decoder extends TextShadowProperty {
    @Override
    public String getName() {
        return "box-shadow";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BOX_SHADOW;
    }
}
