package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class UnicodeBidiValue extends FlagSet<UnicodeBidiValue> {

    protected UnicodeBidiValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final UnicodeBidiValue
    NORMAL = new UnicodeBidiValue(0),
    EMBED = new UnicodeBidiValue(1),
    BIDI_OVERRIDE = new UnicodeBidiValue(2),
    ISOLATE = new UnicodeBidiValue(3),
    ISOLATE_OVERRIDE = new UnicodeBidiValue(4),
    PLAINTEXT = new UnicodeBidiValue(5);

    static {
        FlagSet.initNames(UnicodeBidiValue.class);
    }

    private UnicodeBidiValue(int value) {
        super(value);
    }
}
