package app.ui.css.engine.style.parse.property;

import app.arrays.dynamic.SystemStrings;
import app.css.value.Identifier;
import app.css.value.UrlValue;
import app.model2.Key2;
import app.model2.KeyList;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.KeywordProperty;
import css.parser.handler.CssErrors;
import css.parser.handler.LexicalValue;
import font.maps.StringMap;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The content property: normal, none, or a list of strings, url(...) values and quote keywords.
 */
public class Opcode162Decoder extends KeywordProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("normal", Keywords.NORMAL);
        keywords.put("none", Keywords.NONE);
        keywords.put("open-quote", Identifier.fromStringWithCode("open-quote"));
        keywords.put("close-quote", Identifier.fromStringWithCode("close-quote"));
        keywords.put("no-open-quote", Identifier.fromStringWithCode("no-open-quote"));
        keywords.put("no-close-quote", Identifier.fromStringWithCode("no-close-quote"));
    }

    @Override
    public String getName() {
        return "content";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.CONTENT;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }

    @Override
    public Key2 parse(LexicalValue value, StyleSheet sheet) {
        // A single keyword or inherit is the whole value.
        if (value.getNext() == null && (value.getUnitType() == 12 || value.getUnitType() == 35 && isWholeValue(value))) {
            return super.parse(value, sheet);
        }
        final KeyList list = new KeyList();
        while (value != null) {
            switch (value.getUnitType()) {
                case 36:
                    list.add(Identifier.fromStringWithCode(value.getStringValue()));
                    break;
                case 24:
                    list.add(new UrlValue(value.getStringValue()));
                    break;
                case 35: {
                    final Key2 key = keywords.get(SystemStrings.toLowerInvariantCulture(value.getStringValue()));
                    if (key == null) {
                        throw CssErrors.invalidIdentifier(value.getStringValue());
                    }
                    list.add(key);
                    break;
                }
                default:
                    throw CssErrors.unsupportedUnit(value.getUnitType());
            }
            value = value.getNext();
        }
        return list;
    }

    // normal and none stand only alone; the quote keywords may be listed.
    private static boolean isWholeValue(LexicalValue value) {
        final String ident = SystemStrings.toLowerInvariantCulture(value.getStringValue());
        return "normal".equals(ident) || "none".equals(ident);
    }
}
