package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The volume property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode222Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("silent", Identifier.fromStringWithCode("silent"));
        keywords.put("x-soft", Identifier.fromStringWithCode("x-soft"));
        keywords.put("soft", Identifier.fromStringWithCode("soft"));
        keywords.put("medium", Keywords.MEDIUM);
        keywords.put("loud", Identifier.fromStringWithCode("loud"));
        keywords.put("x-loud", Identifier.fromStringWithCode("x-loud"));
    }

    @Override
    public String getName() {
        return "volume";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.VOLUME;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
