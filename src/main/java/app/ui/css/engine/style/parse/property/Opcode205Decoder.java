package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.FieldRefDecoder;
import font.maps.StringMap;

/**
 * The pause-before property: one of the keywords below or a time.
 */
public class Opcode205Decoder extends FieldRefDecoder {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("none", Keywords.NONE);
        keywords.put("x-weak", Keywords.X_WEAK);
        keywords.put("weak", Keywords.WEAK);
        keywords.put("medium", Keywords.MEDIUM);
        keywords.put("strong", Keywords.STRONG);
        keywords.put("x-strong", Keywords.X_STRONG);
    }

    @Override
    public String getName() {
        return "pause-before";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.PAUSE_BEFORE;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
