package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The dominant-baseline property: one of the keywords below.
 */
public class Opcode178Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
        keywords.put("use-script", Keywords.USE_SCRIPT);
        keywords.put("no-change", Identifier.fromStringWithCode("no-change"));
        keywords.put("reset-size", Identifier.fromStringWithCode("reset-size"));
        keywords.put("alphabetic", Keywords.ALPHABETIC);
        keywords.put("hanging", Keywords.HANGING);
        keywords.put("ideographic", Keywords.IDEOGRAPHIC);
        keywords.put("mathematical", Keywords.MATHEMATICAL);
        keywords.put("central", Keywords.CENTRAL);
        keywords.put("middle", Keywords.MIDDLE);
        keywords.put("text-after-edge", Keywords.TEXT_AFTER_EDGE);
        keywords.put("text-before-edge", Keywords.TEXT_BEFORE_EDGE);
    }

    @Override
    public String describe() {
        return "dominant-baseline";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.DOMINANT_BASELINE;
    }
}
