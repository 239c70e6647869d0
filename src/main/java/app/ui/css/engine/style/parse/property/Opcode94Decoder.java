package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The text-justify property: one of the keywords below.
 */
public class Opcode94Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
        keywords.put("none", Keywords.NONE);
        keywords.put("inter-word", Identifier.fromStringWithCode("inter-word"));
        keywords.put("inter-ideograph", Identifier.fromStringWithCode("inter-ideograph"));
        keywords.put("inter-cluster", Identifier.fromStringWithCode("inter-cluster"));
        keywords.put("distribute", Identifier.fromStringWithCode("distribute"));
        keywords.put("kashida", Identifier.fromStringWithCode("kashida"));
    }

    @Override
    public String describe() {
        return "text-justify";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.TEXT_JUSTIFY;
    }
}
