package app.ui.css.engine.style.parse.property;

import app.arrays.dynamic.SystemStrings;
import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordProperty;
import css.parser.handler.LexicalValue;
import font.maps.StringMap;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The page property: one of the keywords below or the name of a page.
 */
public class Opcode114Decoder extends KeywordProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
    }

    @Override
    public String getName() {
        return "page";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.NAME;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }

    @Override
    public Key2 parse(LexicalValue value, StyleSheet sheet) {
        // an identifier that is no keyword names a page
        if (value.getUnitType() == 35 && keywords.get(SystemStrings.toLowerInvariantCulture(value.getStringValue())) == null) {
            return Identifier.fromStringWithCode(value.getStringValue());
        }
        return super.parse(value, sheet);
    }
}
