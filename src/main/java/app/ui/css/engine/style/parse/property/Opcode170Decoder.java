package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The drop-initial-before-adjust property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode170Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("before-edge", Keywords.BEFORE_EDGE);
        keywords.put("text-before-edge", Keywords.TEXT_BEFORE_EDGE);
        keywords.put("central", Keywords.CENTRAL);
        keywords.put("middle", Keywords.MIDDLE);
        keywords.put("hanging", Keywords.HANGING);
        keywords.put("mathematical", Keywords.MATHEMATICAL);
    }

    @Override
    public String getName() {
        return "drop-initial-before-adjust";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.DROP_INITIAL_BEFORE_ADJUST;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
