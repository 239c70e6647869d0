package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The baseline-shift property: one of the keywords below, a number, a length or a percentage.
 */
public class AfmFontWrapper extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("baseline", Keywords.BASELINE);
        keywords.put("sub", Identifier.fromStringWithCode("sub"));
        keywords.put("super", Identifier.fromStringWithCode("super"));
    }

    @Override
    public String getName() {
        return "baseline-shift";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BASELINE_SHIFT;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
