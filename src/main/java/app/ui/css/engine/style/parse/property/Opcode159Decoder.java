package app.ui.css.engine.style.parse.property;

import app.css.value.Identifier;
import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordOrRefParser;
import font.maps.StringMap;

/**
 * The list-style-type property: one of the keywords below.
 */
public class Opcode159Decoder extends KeywordOrRefParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("disc", Identifier.fromStringWithCode("disc"));
        keywords.put("circle", Identifier.fromStringWithCode("circle"));
        keywords.put("square", Identifier.fromStringWithCode("square"));
        keywords.put("decimal", Identifier.fromStringWithCode("decimal"));
        keywords.put("decimal-leading-zero", Identifier.fromStringWithCode("decimal-leading-zero"));
        keywords.put("lower-roman", Identifier.fromStringWithCode("lower-roman"));
        keywords.put("upper-roman", Identifier.fromStringWithCode("upper-roman"));
        keywords.put("lower-greek", Identifier.fromStringWithCode("lower-greek"));
        keywords.put("lower-latin", Identifier.fromStringWithCode("lower-latin"));
        keywords.put("upper-latin", Identifier.fromStringWithCode("upper-latin"));
        keywords.put("armenian", Identifier.fromStringWithCode("armenian"));
        keywords.put("georgian", Identifier.fromStringWithCode("georgian"));
        keywords.put("lower-alpha", Identifier.fromStringWithCode("lower-alpha"));
        keywords.put("upper-alpha", Identifier.fromStringWithCode("upper-alpha"));
        keywords.put("none", Keywords.NONE);
    }

    @Override
    public String describe() {
        return "list-style-type";
    }

    @Override
    public StringMap<Key2> getRegistry() {
        return keywords;
    }

    @Override
    public PropertyGroup getTypeTag() {
        return PropertyGroup.LIST_STYLE_TYPE;
    }
}
