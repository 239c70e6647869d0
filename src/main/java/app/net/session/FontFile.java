package app.net.session;

import app.crypto.cipher.CipherParams;

/**
 * What the server told during the handshake: the RSA parameters of its key exchange with their
 * signature, and the certificate types and authorities of its certificate request.
 */
public class FontFile {

        private boolean negotiated;
        private CipherParams publicKeyParams;
        private byte[] signature;
        private int[] signatureAlgorithms;
        private String[] caNames;
        private boolean requested;

        /**
         * True once the server sent its own RSA parameters in a key exchange message; the client
         * then encrypts with those instead of the certificate's key.
         */
        public boolean isEncryptedKey() {
            return this.negotiated;
        }

        public void setNegotiated(boolean negotiated) {
            this.negotiated = negotiated;
        }

        public CipherParams getPublicKeyParams() {
            return this.publicKeyParams;
        }

        public void setRecordKeys(CipherParams publicKeyParams) {
            this.publicKeyParams = publicKeyParams;
        }

        public void setSignature(byte[] signature) {
            this.signature = signature;
        }

        public void setSignatureAlgorithms(int[] signatureAlgorithms) {
            this.signatureAlgorithms = signatureAlgorithms;
        }

        public void setCaNames(String[] caNames) {
            this.caNames = caNames;
        }

        public void setRequested(boolean requested) {
            this.requested = requested;
        }
    }
