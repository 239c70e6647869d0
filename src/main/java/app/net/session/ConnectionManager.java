package app.net.session;

import app.sheet.iterators.CertificateCollection;
import app.sheet.iterators.CertificateInfo;

/**
 * The client's side of a connection: the host it connects to and the certificates it may
 * present.
 */
public class ConnectionManager {

        private String peerName;
        private CertificateCollection certificates;
        private CertificateInfo clientCertificate;

        /**
         * The certificate chosen for the server's request; its private key signs CertificateVerify.
         */
        public CertificateInfo getClientCertificate() {
            return this.clientCertificate;
        }

        public void setClientCertificate(CertificateInfo clientCertificate) {
            this.clientCertificate = clientCertificate;
        }

        public CertificateCollection getCertificates() {
            return this.certificates;
        }

        public void setCertificates(CertificateCollection certificates) {
            this.certificates = certificates;
        }

        public void setPeerName(String peerName) {
            this.peerName = peerName;
        }

        /**
         * The host the client connects to, as given to setPeerName; certificate selection is
         * asked for it, and cached sessions are kept under it.
         */
        public String getPeerName() {
            return this.peerName;
        }
    }
