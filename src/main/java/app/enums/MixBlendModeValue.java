package app.enums;

import app.dex.util.access.FlagSet;

/**
 * Keyword type that the handler registry keys its parser by.
 */
public final class MixBlendModeValue extends FlagSet<MixBlendModeValue> {

    protected MixBlendModeValue() {
    }

    /**
     * Values follow the order of the handler's keywords.
     */
    public static final MixBlendModeValue
    NORMAL = new MixBlendModeValue(0),
    MULTIPLY = new MixBlendModeValue(1),
    SCREEN = new MixBlendModeValue(2),
    OVERLAY = new MixBlendModeValue(3),
    DARKEN = new MixBlendModeValue(4),
    LIGHTEN = new MixBlendModeValue(5),
    COLOR_DODGE = new MixBlendModeValue(6),
    COLOR_BURN = new MixBlendModeValue(7),
    HARD_LIGHT = new MixBlendModeValue(8),
    SOFT_LIGHT = new MixBlendModeValue(9),
    DIFFERENCE = new MixBlendModeValue(10),
    EXCLUSION = new MixBlendModeValue(11),
    HUE = new MixBlendModeValue(12),
    SATURATION = new MixBlendModeValue(13),
    COLOR = new MixBlendModeValue(14),
    LUMINOSITY = new MixBlendModeValue(15);

    static {
        FlagSet.initNames(MixBlendModeValue.class);
    }

    private MixBlendModeValue(int value) {
        super(value);
    }
}
