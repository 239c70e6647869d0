package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The font-weight property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode156Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("normal", Keywords.NORMAL);
        keywords.put("bold", Identifier.fromStringWithCode("bold"));
        keywords.put("bolder", Identifier.fromStringWithCode("bolder"));
        keywords.put("lighter", Identifier.fromStringWithCode("lighter"));
    }

    @Override
    public String getName() {
        return "font-weight";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.FONT_WEIGHT;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
