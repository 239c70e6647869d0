package app.net.session;

/**
 * The security parameters of one direction of a connection: the cipher suite and the MAC
 * secrets of the client and of the server.
 */
public class FrameBuffer {

        private RecordCipher cipher;
        private byte[] clientMacKey;
        private byte[] serverMacKey;

        public RecordCipher getRecordCipher() {
            return this.cipher;
        }

        /**
         * The cipher suite of this state, for its PRF.
         */
        public RecordCipher reset() {
            return this.cipher;
        }

        public void setCipherSuite(RecordCipher cipher) {
            this.cipher = cipher;
        }

        /**
         * Drops the cipher suite; the MAC secrets stay.
         */
        public void clearListener() {
            this.cipher = null;
        }

        public byte[] getClientMacKey() {
            return this.clientMacKey;
        }

        public void setClientMacKey(byte[] clientMacKey) {
            this.clientMacKey = clientMacKey;
        }

        /**
         * The client MAC secret; see setClientMacKey.
         */
        public void initKey(byte[] clientMacKey) {
            setClientMacKey(clientMacKey);
        }

        /**
         * The client MAC secret, the key of the client's HMAC; see getClientMacKey.
         */
        public byte[] getKeySize() {
            return getClientMacKey();
        }

        public byte[] getServerMacKey() {
            return this.serverMacKey;
        }

        public void setServerMacKey(byte[] serverMacKey) {
            this.serverMacKey = serverMacKey;
        }

        /**
         * The server MAC secret; see setServerMacKey.
         */
        public void setMacKey(byte[] serverMacKey) {
            setServerMacKey(serverMacKey);
        }

        /**
         * The server MAC secret, the key of the server's HMAC; see getServerMacKey.
         */
        public byte[] getMacSize() {
            return getServerMacKey();
        }
    }
