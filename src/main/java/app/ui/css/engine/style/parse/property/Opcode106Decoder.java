package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The caption-side property: one of the keywords below.
 */
public class Opcode106Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("top", Keywords.TOP);
        keywords.put("bottom", Keywords.BOTTOM);
    }

    @Override
    public String describe() {
        return "caption-side";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.CAPTION_SIDE;
    }
}
