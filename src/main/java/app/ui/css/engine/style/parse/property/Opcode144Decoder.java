package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The font-variant-caps property: one of the keywords below.
 */
public class Opcode144Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("normal", Keywords.NORMAL);
        keywords.put("small-caps", Identifier.fromStringWithCode("small-caps"));
        keywords.put("all-small-caps", Identifier.fromStringWithCode("all-small-caps"));
        keywords.put("petite-caps", Identifier.fromStringWithCode("petite-caps"));
        keywords.put("all-petite-caps", Identifier.fromStringWithCode("all-petite-caps"));
        keywords.put("unicase", Identifier.fromStringWithCode("unicase"));
        keywords.put("titling-caps", Identifier.fromStringWithCode("titling-caps"));
    }

    @Override
    public String describe() {
        return "font-variant-caps";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.FONT_VARIANT_CAPS;
    }
}
