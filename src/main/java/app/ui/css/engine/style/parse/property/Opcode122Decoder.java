package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The columns shorthand: sets column-width, column-count.
 */
public class Opcode122Decoder extends LonghandShorthand {
    @Override
    public String describe() {
        return "columns";
    }

    public Opcode122Decoder() {
        super("column-width", "column-count");
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.COLUMNS;
    }
}
