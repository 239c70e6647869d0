package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.KeyList;
import app.pdf.model.PropertyGroup;
import codec.instruction.LonghandProperty;
import css.parser.handler.LexicalValue;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The border-spacing property: one or two lengths, each parsed on its own.
 */
public class Opcode33Decoder extends LonghandProperty {
    @Override
    public String getName() {
        return "border-spacing";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BORDER_SPACING;
    }

    @Override
    public Key2 parse(LexicalValue value, StyleSheet context) {
        KeyList list = new KeyList();
        while (value != null) {
            list.add(super.parse(value, context));
            value = value.getNext();
        }
        return list;
    }
}
