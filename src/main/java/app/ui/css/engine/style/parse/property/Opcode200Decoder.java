package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordProperty;
import css.parser.handler.LexicalValue;
import font.maps.StringMap;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The mark-before property: a string.
 */
public class Opcode200Decoder extends KeywordProperty {
    // No keywords: a value is a string or inherit.
    private static StringMap<Key2> keywords = new StringMap<>();

    @Override
    public String getName() {
        return "mark-before";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.MARK_BEFORE;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }

    @Override
    public Key2 parse(LexicalValue value, StyleSheet sheet) {
        if (value.getUnitType() == 36) {
            return Identifier.fromStringWithCode(value.getStringValue());
        }
        return super.parse(value, sheet);
    }
}
