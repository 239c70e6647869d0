package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The text-align property: one of the keywords below.
 */
public class Opcode86Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("left", Keywords.LEFT);
        keywords.put("right", Keywords.RIGHT);
        keywords.put("center", Keywords.CENTER);
        keywords.put("justify", Keywords.JUSTIFY);
        keywords.put("start", Keywords.START);
        keywords.put("end", Keywords.END);
    }

    @Override
    public String describe() {
        return "text-align";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.TEXT_ALIGN;
    }
}
