package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The border-collapse property: one of the keywords below.
 */
public class Opcode32Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("collapse", Identifier.fromStringWithCode("collapse"));
        keywords.put("separate", Identifier.fromStringWithCode("separate"));
    }

    @Override
    public String describe() {
        return "border-collapse";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BORDER_COLLAPSE;
    }
}
