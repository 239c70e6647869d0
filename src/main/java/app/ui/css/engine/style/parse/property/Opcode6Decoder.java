package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The background-clip property: one of the keywords below.
 */
public class Opcode6Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("border-box", Identifier.fromStringWithCode("border-box"));
        keywords.put("padding-box", Identifier.fromStringWithCode("padding-box"));
        keywords.put("content-box", Identifier.fromStringWithCode("content-box"));
    }

    @Override
    public String describe() {
        return "background-clip";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BACKGROUND_CLIP;
    }
}
