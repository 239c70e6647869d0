package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The empty-cells property: one of the keywords below.
 */
public class FontParserBase extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("show", Identifier.fromStringWithCode("show"));
        keywords.put("hide", Identifier.fromStringWithCode("hide"));
    }

    @Override
    public String describe() {
        return "empty-cells";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.EMPTY_CELLS;
    }
}
