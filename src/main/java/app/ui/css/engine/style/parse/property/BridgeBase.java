package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import css.parser.handler.LexicalValue;
import font.maps.StringMap;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The text-emphasis-style property: one of the keywords below, or a string whose text is the mark.
 */
public class BridgeBase extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("none", Keywords.NONE);
        keywords.put("filled", Identifier.fromStringWithCode("filled"));
        keywords.put("open", Identifier.fromStringWithCode("open"));
        keywords.put("dot", Identifier.fromStringWithCode("dot"));
        keywords.put("circle", Identifier.fromStringWithCode("circle"));
        keywords.put("double-circle", Identifier.fromStringWithCode("double-circle"));
        keywords.put("triangle", Identifier.fromStringWithCode("triangle"));
        keywords.put("sesame", Identifier.fromStringWithCode("sesame"));
    }

    @Override
    public String describe() {
        return "text-emphasis-style";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.TEXT_DECORATION;
    }

    @Override
    public Key2 decode(LexicalValue node, StyleSheet context) {
        if (node.getUnitType() == 36) {
            return Identifier.fromStringWithCode(node.getStringValue());
        }
        return super.decode(node, context);
    }
}
