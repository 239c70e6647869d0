package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The marks property: one of the keywords below.
 */
public class ArgumentNullException extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("none", Keywords.NONE);
        keywords.put("crop", Identifier.fromStringWithCode("crop"));
        keywords.put("cross", Identifier.fromStringWithCode("cross"));
    }

    @Override
    public String describe() {
        return "marks";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.MARKS;
    }
}
