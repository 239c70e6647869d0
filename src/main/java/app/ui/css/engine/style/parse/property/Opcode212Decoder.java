package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The speak-header property: one of the keywords below.
 */
public class Opcode212Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("once", Identifier.fromStringWithCode("once"));
        keywords.put("always", Identifier.fromStringWithCode("always"));
    }

    @Override
    public String describe() {
        return "speak-header";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.SPEAK_HEADER;
    }
}
