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
 * The rest shorthand: one value sets rest-before and rest-after, two values set them in order.
 */
public class Opcode216Decoder extends ListValueParser {
    @Override
    public String describe() {
        return "rest";
    }

    @Override
    public void applyProperty(StyleSheet context, PropertyHandler handler, LexicalValue value, boolean important) {
        IndexedList<LexicalValue> values = AbstractTerm.toList(value);
        if (values.size() > 2) {
            throw CssErrors.invalidPropertyValue(values.get(2).toString());
        }
        if (values.size() == 1) {
            values.add(values.get(0));
        }
        addValue(handler, "rest-before", values.get(0), important);
        addValue(handler, "rest-after", values.get(1), important);
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.REST;
    }
}
