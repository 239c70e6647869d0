package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The target-new property: one of the keywords below.
 */
public class Opcode190Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("window", Keywords.WINDOW);
        keywords.put("tab", Identifier.fromStringWithCode("tab"));
        keywords.put("none", Keywords.NONE);
    }

    @Override
    public String describe() {
        return "target-new";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.TARGET_NEW;
    }
}
