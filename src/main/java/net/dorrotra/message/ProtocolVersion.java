package net.dorrotra.message;

/**
 * Holds the version number reported by getVersion.
 */
public class ProtocolVersion {
    private static int version = 1;

    public static int getVersion() {
        return version;
    }
}
