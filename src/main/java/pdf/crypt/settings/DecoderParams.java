package pdf.crypt.settings;

import app.number.value.PdfDictionary;
import app.number.value.ReferenceHolder;

/**
 * The settings a security handler is built from: the document trailer, the key to try and the
 * crypt mode, with the values written into a signature dictionary.
 */
public class DecoderParams {
    private ReferenceHolder trailer;
    private byte[] key;
    private int cryptMode;
    private String encodingName;
    private int version;
    private String subtypeName;
    private String password;
    private int width;
    private boolean encryptMetadata;

    /**
     * The trailer whose encrypt dictionary selects the handler.
     */
    public final void setTrailer(final ReferenceHolder value) {
        trailer = value;
    }

    public final ReferenceHolder getTrailer() {
        return trailer;
    }

    /**
     * The Encrypt dictionary of the trailer's document, or null when it has none.
     */
    public final PdfDictionary getEncryptDictionary() {
        return trailer.getOwnerRef();
    }

    public final void setKey(final byte[] value) {
        key = value;
    }

    /**
     * The first element of the document ID.
     */
    public final byte[] getKey() {
        return key;
    }

    /**
     * 0 is 40-bit RC4, 1 and 2 are 128-bit keys, 3 is AES-256.
     */
    public final void setCryptMode(final int value) {
        cryptMode = value;
    }

    public final int getCryptMode() {
        return cryptMode;
    }

    /**
     * The password the document is opened with.
     */
    public final void setEncodingName(final String value) {
        encodingName = value;
    }

    public final String getEncodingName() {
        return encodingName;
    }

    /**
     * The P value of an encrypt dictionary being read; 0 when a new one is to be written.
     */
    public final void setVersion(final int value) {
        version = value;
    }

    public final int getVersion() {
        return version;
    }

    /**
     * The user password written into the signature dictionary.
     */
    public final void setSubtypeName(final String value) {
        subtypeName = value;
    }

    public final String getSubtypeName() {
        return subtypeName;
    }

    /**
     * The owner password written into the signature dictionary.
     */
    public final void setPassword(final String value) {
        password = value;
    }

    public final String getPassword() {
        return password;
    }

    /**
     * The revision written into the signature dictionary.
     */
    public final void setWidth(final int value) {
        width = value;
    }

    public final int getWidth() {
        return width;
    }

    public final void setEncryptMetadata(final boolean value) {
        encryptMetadata = value;
    }

    public final boolean isEncryptMetadata() {
        return encryptMetadata;
    }
}
