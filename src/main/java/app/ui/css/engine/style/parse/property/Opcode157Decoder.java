package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The font-stretch property: one of the keywords below.
 */
public class Opcode157Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("normal", Keywords.NORMAL);
        keywords.put("ultra-condensed", Identifier.fromStringWithCode("ultra-condensed"));
        keywords.put("extra-condensed", Identifier.fromStringWithCode("extra-condensed"));
        keywords.put("condensed", Identifier.fromStringWithCode("condensed"));
        keywords.put("semi-condensed", Identifier.fromStringWithCode("semi-condensed"));
        keywords.put("semi-expanded", Identifier.fromStringWithCode("semi-expanded"));
        keywords.put("expanded", Identifier.fromStringWithCode("expanded"));
        keywords.put("extra-expanded", Identifier.fromStringWithCode("extra-expanded"));
        keywords.put("ultra-expanded", Identifier.fromStringWithCode("ultra-expanded"));
        keywords.put("wider", Identifier.fromStringWithCode("wider"));
        keywords.put("narrower", Identifier.fromStringWithCode("narrower"));
    }

    @Override
    public String describe() {
        return "font-stretch";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.FONT_STRETCH;
    }
}
