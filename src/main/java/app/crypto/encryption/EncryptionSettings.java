package app.crypto.encryption;

/**
 * Marker interface for encryption settings.
 */
public interface EncryptionSettings {

}
