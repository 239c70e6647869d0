/*
 * Builds ProfileSource objects from colour profile data. One comes from a bundled resource named
 * rswop.icm. The other comes from the byte data of Java's built-in sRGB ICC profile.
 */
package app.geom2;

import app.io.streams.AsyncStream;
import app.lib.core.port.system.base.profiles.ProfileSource;
import app.lib.core.internal.imaging.common.resources.ResourceLoader;
import java.awt.color.ColorSpace;
import java.awt.color.ICC_Profile;
import java.io.ByteArrayInputStream;

public class IccProfiles {
    public static ProfileSource loadRswop() {
        return new ProfileSource(ResourceLoader.openResource("System.Drawing", "rswop.icm"));
    }

    public static ProfileSource loadCmyk() {
        ICC_Profile iccProfile = ICC_Profile.getInstance(ColorSpace.CS_sRGB);
        // The profile's encoded bytes are wrapped in an in-memory stream, so ProfileSource reads
        // them the same way it reads a resource.
        AsyncStream stream = AsyncStream.fromStream(new ByteArrayInputStream(iccProfile.getData()));
        return new ProfileSource(stream);
    }
}
