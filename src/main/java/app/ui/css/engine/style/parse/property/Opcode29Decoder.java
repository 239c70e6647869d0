package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The border-right shorthand: sets border-right-width, border-right-style, border-right-color.
 */
public class Opcode29Decoder extends LonghandShorthand {
    @Override
    public String describe() {
        return "border-right";
    }

    public Opcode29Decoder() {
        super("border-right-width", "border-right-style", "border-right-color");
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BORDER_RIGHT;
    }
}
