package app.ui.css.engine.style.parse.property;

import app.pdf.model.PropertyGroup;

/**
 * The line-stacking shorthand: sets line-stacking-strategy, line-stacking-ruby, line-stacking-shift.
 */
public class Opcode183Decoder extends LonghandShorthand {
    @Override
    public String describe() {
        return "line-stacking";
    }

    public Opcode183Decoder() {
        super("line-stacking-strategy", "line-stacking-ruby", "line-stacking-shift");
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.LINE_STACKING;
    }
}
