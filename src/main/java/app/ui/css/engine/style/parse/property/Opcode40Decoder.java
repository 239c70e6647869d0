package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The border-image shorthand: sets border-image-source, border-image-slice, border-image-repeat.
 */
public class Opcode40Decoder extends LonghandShorthand {
    @Override
    public String describe() {
        return "border-image";
    }

    public Opcode40Decoder() {
        super("border-image-source", "border-image-slice", "border-image-repeat");
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BORDER_IMAGE;
    }
}
