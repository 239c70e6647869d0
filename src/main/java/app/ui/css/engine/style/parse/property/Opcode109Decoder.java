package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The page-break-after property: one of the keywords below.
 */
public class Opcode109Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
        keywords.put("always", Identifier.fromStringWithCode("always"));
        keywords.put("avoid", Identifier.fromStringWithCode("avoid"));
        keywords.put("left", Keywords.LEFT);
        keywords.put("right", Keywords.RIGHT);
    }

    @Override
    public String describe() {
        return "page-break-after";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.PAGE_BREAK_AFTER;
    }
}
