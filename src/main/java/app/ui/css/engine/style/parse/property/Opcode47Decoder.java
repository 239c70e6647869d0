package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The right property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode47Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
    }

    @Override
    public String getName() {
        return "right";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.RIGHT;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
