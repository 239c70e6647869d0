package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The border-left shorthand: sets border-left-width, border-left-style, border-left-color.
 */
public class Opcode31Decoder extends LonghandShorthand {
    @Override
    public String describe() {
        return "border-left";
    }

    public Opcode31Decoder() {
        super("border-left-width", "border-left-style", "border-left-color");
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BORDER_LEFT;
    }
}
