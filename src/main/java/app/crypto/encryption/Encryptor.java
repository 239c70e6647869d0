package app.crypto.encryption;

import app.number.value.PdfObject;
import app.files.stream.AsyncStream;

/**
 * The parent argument's own parent supplies the object and generation numbers used for encryption;
 * the shown implementations return input unchanged when no handler is set, instead of failing.
 */
public interface Encryptor {

    /**
     * Gets the document ID of the PDF document.
     */
    String getDocumentId();

    /**
     * Sets the document ID of the PDF document.
     */
    void setDocumentId(String documentID);

    /**
     * Decrypts a string.
     */
    String decryptString(String value, PdfObject parent);

    /**
     * Checks if the specified password is valid.
     */
    boolean checkPassword(String password);

    /**
     * Encrypt PDF stream.
     */
    AsyncStream encryptStream(AsyncStream value, PdfObject parent);

    /**
     * Encrypts a string.
     */
    String encryptString(String input, PdfObject parent);

    /**
     * Indicates if this document will be encrypted.
     */
    boolean isEncrypted();

    /**
     * Decrypts the bytes.
     */
    byte[] decryptBytes(byte[] value, PdfObject parent);

    /**
     * Encrypts the bytes.
     */
    byte[] encryptBytes(byte[] value, PdfObject parent);

    /**
     * Decrypts the stream.
     */
    AsyncStream decryptStream(AsyncStream value, PdfObject parent);

    /**
     * Enables or disables decryption.
     */
    void setEnabled(boolean enabled);

}
