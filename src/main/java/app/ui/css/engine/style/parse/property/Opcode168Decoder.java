package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The drop-initial-after-adjust property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode168Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("central", Keywords.CENTRAL);
        keywords.put("middle", Keywords.MIDDLE);
        keywords.put("after-edge", Keywords.AFTER_EDGE);
        keywords.put("text-after-edge", Keywords.TEXT_AFTER_EDGE);
        keywords.put("ideographic", Keywords.IDEOGRAPHIC);
        keywords.put("alphabetic", Keywords.ALPHABETIC);
        keywords.put("mathematical", Keywords.MATHEMATICAL);
    }

    @Override
    public String getName() {
        return "drop-initial-after-adjust";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.DROP_INITIAL_AFTER_ADJUST;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
