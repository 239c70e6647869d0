package app.port.core.runtime.platform.framework.pkcs12;

import app.crypto.rsa.Asn1Converter;
import app.crypto.rsa.Asn1Object;
import app.exceptions.ArgumentRangeException;

/**
 * The PKCS#7 structures a PKCS#12 store is made of.
 */
public final class Pkcs7 {

    private Pkcs7() {
    }

    /**
     * ContentInfo ::= SEQUENCE { contentType OBJECT IDENTIFIER, content [0] EXPLICIT ANY OPTIONAL }.
     * An AlgorithmIdentifier has the same shape, its parameters standing in the content's place.
     */
    public static class ContentInfo {

        private final String contentType;

        private final Asn1Object content;

        public ContentInfo(byte[] data) {
            this(new Asn1Object(data));
        }

        public ContentInfo(Asn1Object sequence) {
            if (sequence.getTag() != 48 || sequence.getChildCount() < 1) {
                throw new ArgumentRangeException("invalid ContentInfo");
            }
            Asn1Object type = sequence.getChild(0);
            if (type.getTag() != 6) {
                throw new ArgumentRangeException("invalid ContentInfo content type");
            }
            this.contentType = Asn1Converter.toOidString(type);
            this.content = sequence.getChildCount() > 1 ? sequence.getChild(1) : null;
        }

        /**
         * The content type in dotted form, e.g. "1.2.840.113549.1.7.1".
         */
        public String getContentType() {
            return this.contentType;
        }

        /**
         * The element after the content type, or null when there is none.
         */
        public Asn1Object getContent() {
            return this.content;
        }
    }

    /**
     * EncryptedData ::= SEQUENCE { version INTEGER, encryptedContentInfo SEQUENCE { contentType,
     * contentEncryptionAlgorithm AlgorithmIdentifier, encryptedContent [0] IMPLICIT OCTET STRING
     * OPTIONAL } }.
     */
    public static class EncryptedData {

        private final ContentInfo encryptedContentInfo;

        private final byte[] encryptedContent;

        public EncryptedData(Asn1Object sequence) {
            if (sequence.getTag() != 48 || sequence.getChildCount() < 2) {
                throw new ArgumentRangeException("invalid EncryptedData");
            }
            Asn1Object info = sequence.getChild(1);
            if (info.getTag() != 48 || info.getChildCount() < 2) {
                throw new ArgumentRangeException("invalid EncryptedContentInfo");
            }
            this.encryptedContentInfo = new ContentInfo(info.getChild(1));
            this.encryptedContent = info.getChildCount() > 2 ? info.getChild(2).getContent() : null;
        }

        /**
         * The encryption algorithm: its OID as content type, its parameters as content.
         */
        public ContentInfo getEncryptedContentInfo() {
            return this.encryptedContentInfo;
        }

        public byte[] getEncryptedContent() {
            return this.encryptedContent;
        }
    }
}
