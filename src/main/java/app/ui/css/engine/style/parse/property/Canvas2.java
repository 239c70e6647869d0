package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The ruby-align property: one of the keywords below.
 */
public class Canvas2 extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
        keywords.put("start", Keywords.START);
        keywords.put("left", Keywords.LEFT);
        keywords.put("center", Keywords.CENTER);
        keywords.put("end", Keywords.END);
        keywords.put("right", Keywords.RIGHT);
        keywords.put("distribute-letter", Identifier.fromStringWithCode("distribute-letter"));
        keywords.put("distribute-space", Identifier.fromStringWithCode("distribute-space"));
        keywords.put("line-edge", Identifier.fromStringWithCode("line-edge"));
    }

    @Override
    public String describe() {
        return "ruby-align";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.RUBY_ALIGN;
    }
}
