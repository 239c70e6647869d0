package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The direction property: one of the keywords below.
 */
public class Opcode102Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("ltr", Identifier.fromStringWithCode("ltr"));
        keywords.put("rtl", Identifier.fromStringWithCode("rtl"));
    }

    @Override
    public String describe() {
        return "direction";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.DIRECTION;
    }
}
