package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The max-height property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode65Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("none", Keywords.NONE);
    }

    @Override
    public String getName() {
        return "max-height";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.MAX_HEIGHT;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
