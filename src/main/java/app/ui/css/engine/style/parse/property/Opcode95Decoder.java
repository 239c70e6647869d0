package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The writing-mode property: one of the keywords below.
 */
public class Opcode95Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("horizontal-tb", Identifier.fromStringWithCode("horizontal-tb"));
        keywords.put("vertical-rl", Identifier.fromStringWithCode("vertical-rl"));
        keywords.put("vertical-lr", Identifier.fromStringWithCode("vertical-lr"));
    }

    @Override
    public String describe() {
        return "writing-mode";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.WRITING_MODE;
    }
}
