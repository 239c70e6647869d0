package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The counter-reset property: read as counter-increment is, under its own name and group.
 */
public class Opcode164Decoder extends Opcode163Decoder {
    @Override
    public String getName() {
        return "counter-reset";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.COUNTER_RESET;
    }
}
