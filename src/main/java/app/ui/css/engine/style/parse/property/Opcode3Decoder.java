package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.GradientParser;
import font.maps.StringMap;

/**
 * The background-image property: none, a url(...) or a gradient.
 */
public class Opcode3Decoder extends GradientParser {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("none", Keywords.NONE_IMAGE);
    }

    @Override
    public String getName() {
        return "background-image";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.BACKGROUND_IMAGE;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
