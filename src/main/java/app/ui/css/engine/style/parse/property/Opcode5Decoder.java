package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The background-position property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode5Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("left", Keywords.LEFT);
        keywords.put("center", Keywords.CENTER);
        keywords.put("right", Keywords.RIGHT);
        keywords.put("top", Keywords.TOP);
        keywords.put("bottom", Keywords.BOTTOM);
    }

    @Override
    public String getName() {
        return "background-position";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BACKGROUND_POSITION;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
