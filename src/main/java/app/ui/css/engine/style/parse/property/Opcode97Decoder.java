package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The text-overflow property: one of the keywords below.
 */
public class Opcode97Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("clip", Identifier.fromStringWithCode("clip"));
        keywords.put("ellipsis", Identifier.fromStringWithCode("ellipsis"));
    }

    @Override
    public String describe() {
        return "text-overflow";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.TEXT_OVERFLOW;
    }
}
