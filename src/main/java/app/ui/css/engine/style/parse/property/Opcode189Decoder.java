package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordProperty;
import css.parser.handler.LexicalValue;
import font.maps.StringMap;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The target-name property: one of the keywords below or a string.
 */
public class Opcode189Decoder extends KeywordProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("current", Identifier.fromStringWithCode("current"));
        keywords.put("root", Identifier.fromStringWithCode("root"));
        keywords.put("parent", Identifier.fromStringWithCode("parent"));
        keywords.put("new", Identifier.fromStringWithCode("new"));
        keywords.put("modal", Identifier.fromStringWithCode("modal"));
    }

    @Override
    public String getName() {
        return "target-name";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.TARGET_NAME;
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
