package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class SpeakPunctuationValue extends FlagSet<SpeakPunctuationValue> {

    protected SpeakPunctuationValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final SpeakPunctuationValue
    CODE = new SpeakPunctuationValue(0),
    NONE = new SpeakPunctuationValue(1);

    static {
        FlagSet.initNames(SpeakPunctuationValue.class);
    }

    private SpeakPunctuationValue(int value) {
        super(value);
    }
}
