package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The border-bottom-style property: one of the keywords below.
 */
public class Opcode21Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("none", Keywords.NONE);
        keywords.put("hidden", Keywords.HIDDEN);
        keywords.put("dotted", Keywords.DOTTED);
        keywords.put("dashed", Keywords.DASHED);
        keywords.put("solid", Keywords.SOLID);
        keywords.put("double", Keywords.DOUBLE);
        keywords.put("groove", Keywords.GROOVE);
        keywords.put("ridge", Keywords.RIDGE);
        keywords.put("inset", Keywords.INSET);
        keywords.put("outset", Keywords.OUTSET);
    }

    @Override
    public String describe() {
        return "border-bottom-style";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.STYLE;
    }
}
