package app.core.lib.base.graphics.color.view;

import app.geom2.IccProfiles;
import app.lib.core.port.system.base.profiles.ProfileSource;

/**
 * The standard profiles a colour conversion falls back on; each call opens a fresh stream.
 */
public final class StandardProfiles {
    private StandardProfiles() {
    }

    /**
     * The sRGB profile.
     */
    public static ProfileSource sRgbProfile() {
        return IccProfiles.loadCmyk();
    }

    /**
     * The SWOP press profile.
     */
    public static ProfileSource rgbSwopProfile() {
        return IccProfiles.loadRswop();
    }
}
