package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The drop-initial-value property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode173Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("initial", Keywords.INITIAL);
    }

    @Override
    public String getName() {
        return "drop-initial-value";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.DROP_INITIAL_VALUE;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
