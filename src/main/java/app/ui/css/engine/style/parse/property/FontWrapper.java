package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The cursor property: one of the keywords below.
 */
public class FontWrapper extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
        keywords.put("crosshair", Identifier.fromStringWithCode("crosshair"));
        keywords.put("default", Keywords.DEFAULT);
        keywords.put("pointer", Identifier.fromStringWithCode("pointer"));
        keywords.put("move", Identifier.fromStringWithCode("move"));
        keywords.put("e-resize", Identifier.fromStringWithCode("e-resize"));
        keywords.put("ne-resize", Identifier.fromStringWithCode("ne-resize"));
        keywords.put("nw-resize", Identifier.fromStringWithCode("nw-resize"));
        keywords.put("n-resize", Identifier.fromStringWithCode("n-resize"));
        keywords.put("se-resize", Identifier.fromStringWithCode("se-resize"));
        keywords.put("sw-resize", Identifier.fromStringWithCode("sw-resize"));
        keywords.put("s-resize", Identifier.fromStringWithCode("s-resize"));
        keywords.put("w-resize", Identifier.fromStringWithCode("w-resize"));
        keywords.put("text", Identifier.fromStringWithCode("text"));
        keywords.put("wait", Identifier.fromStringWithCode("wait"));
        keywords.put("help", Identifier.fromStringWithCode("help"));
        keywords.put("progress", Identifier.fromStringWithCode("progress"));
    }

    @Override
    public String describe() {
        return "cursor";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.CURSOR;
    }
}
