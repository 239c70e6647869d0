package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The page-break-before property: read as {@link Opcode109Decoder} reads its own, under its own name and group.
 */
public class Opcode110Decoder extends Opcode109Decoder {
    @Override
    public String describe() {
        return "page-break-before";
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.PAGE_BREAK_BEFORE;
    }
}
