package app.ui.css.engine.style.parse.property;

import app.model2.Key2;
import app.model2.Keywords;
import app.pdf.model.PropertyGroup;
import codec.instruction.FieldRefDecoder;
import font.maps.StringMap;

/**
 * The voice-duration property: one of the keywords below or a time.
 */
public class Opcode221Decoder extends FieldRefDecoder {
    private static StringMap<Key2> keywords = new StringMap<>();

    static {
        keywords.put("auto", Keywords.AUTO);
    }

    @Override
    public String getName() {
        return "voice-duration";
    }

    @Override
    public PropertyGroup getGroup() {
        return PropertyGroup.VOICE_DURATION;
    }

    @Override
    public StringMap<Key2> getKeywords() {
        return keywords;
    }
}
