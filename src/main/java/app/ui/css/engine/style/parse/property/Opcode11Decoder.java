package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.KeyList;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import css.parser.handler.LexicalValue;
import font.maps.StringMap;
import lib.engine.core.system.html.dom.css.StyleSheet;

/**
 * The border-image-slice property: up to four values, each a keyword below, a number, a length or a
 * percentage; every value is parsed on its own.
 */
public class Opcode11Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("fill", Keywords.FILL);
    }

    @Override
    public String getName() {
        return "border-image-slice";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BORDER_IMAGE_SLICE;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }

    @Override
    public Key2 parse(LexicalValue value, StyleSheet context) {
        KeyList list = new KeyList();
        while (value != null) {
            list.add(super.parse(value, context));
            value = value.getNext();
        }
        return list;
    }
}
