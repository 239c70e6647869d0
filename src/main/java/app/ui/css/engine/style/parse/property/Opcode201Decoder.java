package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The mark-after property: read as {@link Opcode200Decoder} reads its own, under its own name and group.
 */
public class Opcode201Decoder extends Opcode200Decoder {
    @Override
    public String getName() {
        return "mark-after";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.MARK_AFTER;
    }
}
