package app.ui.css.engine.style.parse.property;

import app.css.property.BorderBottomRightRadius;
import app.pdf.model.PropertyGroup;

/**
 * The border-bottom-left-radius property: the same syntax as BorderBottomRightRadius parses.
 */
public class Opcode38Decoder extends BorderBottomRightRadius {
    @Override
    public String getName() {
        return "border-bottom-left-radius";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BORDER_BOTTOM_LEFT_RADIUS;
    }
}
