package app.net.session;

import app.crypto.cipher.CipherParams;
import app.crypto.cipher.RSAKey;
import app.sheet.iterators.CertificateInfo;
import java.util.List;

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
        private List<CertificateInfo> certificateList;
        private RSAKey rsaKey;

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

        public void setPublicKeyParams(CipherParams publicKeyParams) {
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
    
        /**
         * The certificates of the server's Certificate message, the server's own first.
         */
        public List<CertificateInfo> getCertificateList() {
            return this.certificateList;
        }

        public void setCertificateList(List<CertificateInfo> certificateList) {
            this.certificateList = certificateList;
        }

        /**
         * The RSA public key of the server's certificate.
         */
        public RSAKey getRsaKey() {
            return this.rsaKey;
        }

        public void setRsaKey(RSAKey rsaKey) {
            this.rsaKey = rsaKey;
        }
    }
