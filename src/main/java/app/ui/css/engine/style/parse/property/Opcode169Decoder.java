package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The drop-initial-after-align property: read as {@link ByteValueType} reads its own, under its own name and group.
 */
public class Opcode169Decoder extends ByteValueType {
    @Override
    public String describe() {
        return "drop-initial-after-align";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.DROP_INITIAL_AFTER_ALIGN;
    }
}
