package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The alignment-adjust property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode174Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
        keywords.put("baseline", Keywords.BASELINE);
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
    public String getName() {
        return "alignment-adjust";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.ALIGNMENT_ADJUST;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
