package imaging.formats.psd.core.internal.loading.effects;

import app.tags.EnumTag;

/**
 * Gradient settings read from a layer descriptor.
 */
public final class Settings {

    private Settings() {
    }

    /**
     * The gradient style of a gradient type key, the reverse of DescriptorUtil.createGradientStyle:
     * 0 linear, 1 radial, 2 angle, 3 reflected, 4 diamond, 5 shapeburst. An unknown key gives 0.
     */
    public static int fromEnum(EnumTag tag) {
        switch (tag.getEnumName().asString()) {
            case "Rdl ":
                return 1;
            case "Angl":
                return 2;
            case "Rflc":
                return 3;
            case "Dmnd":
                return 4;
            case "shapeburst":
                return 5;
            default:
                return 0;
        }
    }
}
