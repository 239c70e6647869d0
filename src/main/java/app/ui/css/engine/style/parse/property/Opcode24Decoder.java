package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The border-top-width property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode24Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("thin", Keywords.THIN);
        keywords.put("medium", Keywords.MEDIUM);
        keywords.put("thick", Keywords.THICK);
    }

    @Override
    public String getName() {
        return "border-top-width";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BORDER_TOP_WIDTH;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
