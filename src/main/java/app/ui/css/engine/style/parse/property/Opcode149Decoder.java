package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The font-kerning property: one of the keywords below.
 */
public class Opcode149Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
        keywords.put("normal", Keywords.NORMAL);
        keywords.put("none", Keywords.NONE);
    }

    @Override
    public String describe() {
        return "font-kerning";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.FONT_KERNING;
    }
}
