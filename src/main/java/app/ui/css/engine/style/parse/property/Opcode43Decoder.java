package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The box-decoration-break property: one of the keywords below.
 */
public class Opcode43Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("slice", Keywords.SLICE);
        keywords.put("clone", Identifier.fromStringWithCode("clone"));
    }

    @Override
    public String describe() {
        return "box-decoration-break";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.BOX_DECORATION_BREAK;
    }
}
