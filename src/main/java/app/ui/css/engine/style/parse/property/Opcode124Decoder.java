package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The column-break-before property: one of the keywords below.
 */
public class Opcode124Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
        keywords.put("always", Identifier.fromStringWithCode("always"));
        keywords.put("avoid", Identifier.fromStringWithCode("avoid"));
    }

    @Override
    public String describe() {
        return "column-break-before";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.COLUMN_BREAK_BEFORE;
    }
}
