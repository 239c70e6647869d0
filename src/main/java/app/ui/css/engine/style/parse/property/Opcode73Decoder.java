package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The visibility property: one of the keywords below.
 */
public class Opcode73Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("visible", Keywords.VISIBLE);
        keywords.put("hidden", Keywords.HIDDEN);
        keywords.put("collapse", Identifier.fromStringWithCode("collapse"));
    }

    @Override
    public String describe() {
        return "visibility";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.VISIBILITY;
    }
}
