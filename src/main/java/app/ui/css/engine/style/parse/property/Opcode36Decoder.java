package app.ui.css.engine.style.parse.property;

import app.css.property.BorderBottomRightRadius;
import app.pdf.model.PropertyGroup;

/**
 * The border-top-right-radius property: the same syntax as BorderBottomRightRadius parses.
 */
public class Opcode36Decoder extends BorderBottomRightRadius {
    @Override
    public String getName() {
        return "border-top-right-radius";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BORDER_TOP_RIGHT_RADIUS;
    }
}
