package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The border-top shorthand: sets border-top-width, border-top-style, border-top-color.
 */
public class BitSource extends LonghandShorthand {
    @Override
    public String describe() {
        return "border-top";
    }

    public BitSource() {
        super("border-top-width", "border-top-style", "border-top-color");
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BORDER_TOP;
    }
}
