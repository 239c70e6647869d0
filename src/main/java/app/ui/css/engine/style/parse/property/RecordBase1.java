package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The white-space property: one of the keywords below.
 */
public class RecordBase1 extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("normal", Keywords.NORMAL);
        keywords.put("pre", Identifier.fromStringWithCode("pre"));
        keywords.put("nowrap", Identifier.fromStringWithCode("nowrap"));
        keywords.put("pre-wrap", Identifier.fromStringWithCode("pre-wrap"));
        keywords.put("pre-line", Identifier.fromStringWithCode("pre-line"));
    }

    @Override
    public String describe() {
        return "white-space";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.WHITE_SPACE;
    }
}
