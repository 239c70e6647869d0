package app.imaging.psd.format.layers.effects.settings;

import app.tags.EnumTag;

/**
 * Gradient settings of a layer effect descriptor.
 */
public final class Settings {

    private Settings() {
    }

    /**
     * The gradient style of a gradient type key, as the loader reads it.
     */
    public static int blendModeName(EnumTag tag) {
        return imaging.formats.psd.core.internal.loading.effects.Settings.fromEnum(tag);
    }
}
