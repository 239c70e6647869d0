package app.ui.css.engine.style.parse.property;

import app.mapping.IndexedList;
import app.pdf.model.PropertyGroup;
import codec.instruction.ListValueParser;
import css.parser.handler.AbstractTerm;
import css.parser.handler.CssErrors;
import css.parser.handler.LexicalValue;
import css.parser.handler.PropertyHandler;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The padding shorthand: one to four values for the top, right, bottom and left sides.
 */
public class Opcode58Decoder extends ListValueParser {
    @Override
    public String describe() {
        return "padding";
    }

    @Override
    public void applyProperty(StyleSheet context, PropertyHandler handler, LexicalValue value, boolean important) {
        IndexedList<LexicalValue> values = AbstractTerm.toList(value);
        if (values.size() > 4) {
            throw CssErrors.invalidPropertyValue(values.get(4).toString());
        }
        // A missing right repeats top, a missing bottom repeats top, a missing left repeats right.
        switch (values.size()) {
        case 1:
            values.add(values.get(0));
            values.add(values.get(0));
            values.add(values.get(0));
            break;
        case 2:
            values.add(values.get(0));
            values.add(values.get(1));
            break;
        case 3:
            values.add(values.get(1));
            break;
        }
        addValue(handler, "padding-top", values.get(0), important);
        addValue(handler, "padding-right", values.get(1), important);
        addValue(handler, "padding-bottom", values.get(2), important);
        addValue(handler, "padding-left", values.get(3), important);
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.PADDING;
    }
}
