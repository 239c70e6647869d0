package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The list-style shorthand: sets list-style-type, list-style-position, list-style-image.
 */
public class Opcode161Decoder extends LonghandShorthand {
    @Override
    public String describe() {
        return "list-style";
    }

    public Opcode161Decoder() {
        super("list-style-type", "list-style-position", "list-style-image");
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.LIST_STYLE;
    }
}
