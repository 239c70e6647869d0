package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The column-rule shorthand: sets column-rule-width, column-rule-style, column-rule-color.
 */
public class Opcode128Decoder extends LonghandShorthand {
    @Override
    public String describe() {
        return "column-rule";
    }

    public Opcode128Decoder() {
        super("column-rule-width", "column-rule-style", "column-rule-color");
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.COLUMN_RULE_SHORTHAND;
    }
}
