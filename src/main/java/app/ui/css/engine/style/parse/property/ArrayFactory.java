package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The overflow property: one of the keywords below.
 */
public class ArrayFactory extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("visible", Keywords.VISIBLE);
        keywords.put("hidden", Keywords.HIDDEN);
        keywords.put("scroll", Keywords.SCROLL);
        keywords.put("auto", Keywords.AUTO);
    }

    @Override
    public String describe() {
        return "overflow";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.OVERFLOW;
    }
}
