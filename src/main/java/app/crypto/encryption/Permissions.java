package app.crypto.encryption;

public class Permissions implements EncryptionSettings {
    public Permissions() {
        flags = 0;
    }

    /**
     * Creates permissions with the given flags.
     */
    public Permissions(int permissionFlags) {
        // Delegates first so the field starts at 0, then takes the caller's flags.
        this();
        flags = permissionFlags;
    }

    /**
     * Gets a value indicating whether the correct permissions are set.
     * <p>
     * Returns true if the specified flag is present; otherwise, false.
     * </p>
     */
    public boolean hasPermission(int flag) {
        // Every bit of flag must be set, so a multi-bit flag needs all its bits and flag 0 always
        // returns true.
        return (flags & flag) == flag;
    }

    /**
     * Permission flags.
     */
    private int flags;
}
