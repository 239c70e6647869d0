package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The unicode-bidi property: one of the keywords below.
 */
public class ProtocolContext extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("normal", Keywords.NORMAL);
        keywords.put("embed", Identifier.fromStringWithCode("embed"));
        keywords.put("bidi-override", Identifier.fromStringWithCode("bidi-override"));
    }

    @Override
    public String describe() {
        return "unicode-bidi";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.UNICODE_BIDI;
    }
}
