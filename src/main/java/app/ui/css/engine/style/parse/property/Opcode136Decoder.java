package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The marquee-style property: one of the keywords below.
 */
public class Opcode136Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("scroll", Keywords.SCROLL);
        keywords.put("slide", Identifier.fromStringWithCode("slide"));
        keywords.put("alternate", Identifier.fromStringWithCode("alternate"));
    }

    @Override
    public String describe() {
        return "marquee-style";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.MARQUEE_STYLE;
    }
}
