package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The vertical-align property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode105Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("baseline", Keywords.BASELINE);
        keywords.put("sub", Identifier.fromStringWithCode("sub"));
        keywords.put("super", Identifier.fromStringWithCode("super"));
        keywords.put("top", Keywords.TOP);
        keywords.put("text-top", Identifier.fromStringWithCode("text-top"));
        keywords.put("middle", Keywords.MIDDLE);
        keywords.put("bottom", Keywords.BOTTOM);
        keywords.put("text-bottom", Identifier.fromStringWithCode("text-bottom"));
    }

    @Override
    public String getName() {
        return "vertical-align";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.VERTICAL_ALIGN;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
