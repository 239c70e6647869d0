package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The drop-initial-after-align property: one of the keywords below.
 */
public class Opcode169Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("baseline", Keywords.BASELINE);
        keywords.put("use-script", Keywords.USE_SCRIPT);
        keywords.put("before-edge", Keywords.BEFORE_EDGE);
        keywords.put("text-before-edge", Keywords.TEXT_BEFORE_EDGE);
        keywords.put("after-edge", Keywords.AFTER_EDGE);
        keywords.put("text-after-edge", Keywords.TEXT_AFTER_EDGE);
        keywords.put("central", Keywords.CENTRAL);
        keywords.put("middle", Keywords.MIDDLE);
        keywords.put("ideographic", Keywords.IDEOGRAPHIC);
        keywords.put("alphabetic", Keywords.ALPHABETIC);
        keywords.put("hanging", Keywords.HANGING);
        keywords.put("mathematical", Keywords.MATHEMATICAL);
    }

    @Override
    public String describe() {
        return "drop-initial-after-align";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.DROP_INITIAL_AFTER_ALIGN;
    }
}
