package app.ui.css.engine.style.parse.property;

import app.arrays.dynamic.SystemStrings;
import app.css.value.FloatLength;
import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.KeyList;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordProperty;
import css.parser.handler.CssErrors;
import css.parser.handler.LexicalValue;
import font.maps.StringMap;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The counter-increment property: none, or counter names each followed by an optional integer.
 */
public class Opcode163Decoder extends KeywordProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("none", Keywords.NONE);
    }

    @Override
    public String getName() {
        return "counter-increment";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.COUNTER_INCREMENT;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }

    @Override
    public Key2 parse(LexicalValue value, StyleSheet sheet) {
        // A single keyword or inherit is the whole value.
        if (value.getNext() == null && (value.getUnitType() == 12 || value.getUnitType() == 35 && getKeywords().get(SystemStrings.toLowerInvariantCulture(value.getStringValue())) != null)) {
            return super.parse(value, sheet);
        }
        final KeyList list = new KeyList();
        while (value != null) {
            switch (value.getUnitType()) {
                case 35:
                    list.add(Identifier.fromStringWithCode(value.getStringValue()));
                    break;
                case 13:
                    // the integer belongs to the name before it
                    if (list.size() == 0) {
                        throw CssErrors.invalidPropertyValue(value.toString());
                    }
                    list.add(new FloatLength(value.getIntValue(), (short) 1));
                    break;
                default:
                    throw CssErrors.unsupportedUnit(value.getUnitType());
            }
            value = value.getNext();
        }
        return list;
    }
}
