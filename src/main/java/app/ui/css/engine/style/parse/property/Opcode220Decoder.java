package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.IndexedProperty;
import font.maps.StringMap;

/**
 * The voice-balance property: one of the keywords below, a number, a length or a percentage.
 */
public class Opcode220Decoder extends IndexedProperty {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("left", Keywords.LEFT);
        keywords.put("center", Keywords.CENTER);
        keywords.put("right", Keywords.RIGHT);
        keywords.put("leftwards", Keywords.LEFTWARDS);
        keywords.put("rightwards", Keywords.RIGHTWARDS);
    }

    @Override
    public String getName() {
        return "voice-balance";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.VOICE_BALANCE;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
