package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The text-transform property: one of the keywords below.
 */
public class Opcode88Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("capitalize", Identifier.fromStringWithCode("capitalize"));
        keywords.put("uppercase", Identifier.fromStringWithCode("uppercase"));
        keywords.put("lowercase", Identifier.fromStringWithCode("lowercase"));
        keywords.put("none", Keywords.NONE);
        keywords.put("full-width", Keywords.FULL_WIDTH);
    }

    @Override
    public String describe() {
        return "text-transform";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.TEXT_TRANSFORM;
    }
}
