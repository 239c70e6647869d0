package app.engine.core.html.css.style.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type of the voice-family gender; the handler writes male as 0, female as 1 and child
 * as 2.
 */
public final class VoiceGender extends FlagSet<VoiceGender> {

    protected VoiceGender() {
    }

    public static final VoiceGender
    MALE = new VoiceGender(0),
    FEMALE = new VoiceGender(1),
    CHILD = new VoiceGender(2);

    static {
        FlagSet.initNames(VoiceGender.class);
    }

    private VoiceGender(int value) {
        super(value);
    }
}
