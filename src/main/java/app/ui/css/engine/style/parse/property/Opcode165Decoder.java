package app.ui.css.engine.style.parse.property;

import app.arrays.dynamic.SystemStrings;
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
 * The quotes property: none, or pairs of strings, the open quote before the close quote.
 */
public class Opcode165Decoder extends KeywordProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("none", Keywords.NONE);
    }

    @Override
    public String getName() {
        return "quotes";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.QUOTES;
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
        final LexicalValue first = value;
        final KeyList list = new KeyList();
        while (value != null) {
            if (value.getUnitType() != 36) {
                throw CssErrors.unsupportedUnit(value.getUnitType());
            }
            list.add(Identifier.fromStringWithCode(value.getStringValue()));
            value = value.getNext();
        }
        // the strings come in pairs
        if (list.size() % 2 != 0) {
            throw CssErrors.invalidPropertyValue(first.toString());
        }
        return list;
    }
}
