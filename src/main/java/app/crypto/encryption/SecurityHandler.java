package app.crypto.encryption;

/**
 * Implementations report a type name identifying the handler.
 */
public interface SecurityHandler {
    /**
     * Gets the type of the security handler.
     */
    String getType();
}
