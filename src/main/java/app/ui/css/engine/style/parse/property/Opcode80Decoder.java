package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The word-wrap property: one of the keywords below.
 */
public class Opcode80Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("normal", Keywords.NORMAL);
        keywords.put("break-word", Identifier.fromStringWithCode("break-word"));
    }

    @Override
    public String describe() {
        return "word-wrap";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.WORD_WRAP;
    }
}
