package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The position property: one of the keywords below.
 */
public class Opcode48Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("static", Identifier.fromStringWithCode("static"));
        keywords.put("relative", Identifier.fromStringWithCode("relative"));
        keywords.put("absolute", Identifier.fromStringWithCode("absolute"));
        keywords.put("fixed", Keywords.FIXED);
    }

    @Override
    public String describe() {
        return "position";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.POSITION;
    }
}
