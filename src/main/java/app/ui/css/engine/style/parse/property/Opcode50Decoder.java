package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The display property: one of the keywords below.
 */
public class Opcode50Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("inline", Keywords.INLINE);
        keywords.put("block", Keywords.BLOCK);
        keywords.put("list-item", Identifier.fromStringWithCode("list-item"));
        keywords.put("run-in", Identifier.fromStringWithCode("run-in"));
        keywords.put("inline-block", Identifier.fromStringWithCode("inline-block"));
        keywords.put("table", Keywords.TABLE);
        keywords.put("inline-table", Identifier.fromStringWithCode("inline-table"));
        keywords.put("table-row-group", Identifier.fromStringWithCode("table-row-group"));
        keywords.put("table-header-group", Identifier.fromStringWithCode("table-header-group"));
        keywords.put("table-footer-group", Identifier.fromStringWithCode("table-footer-group"));
        keywords.put("table-row", Keywords.TABLE_ROW);
        keywords.put("table-column-group", Identifier.fromStringWithCode("table-column-group"));
        keywords.put("table-column", Identifier.fromStringWithCode("table-column"));
        keywords.put("table-cell", Identifier.fromStringWithCode("table-cell"));
        keywords.put("table-caption", Identifier.fromStringWithCode("table-caption"));
        keywords.put("none", Keywords.NONE);
    }

    @Override
    public String describe() {
        return "display";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.LAYOUT_MODE;
    }
}
