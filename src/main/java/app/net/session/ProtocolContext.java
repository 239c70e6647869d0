/*
 * Holds the per-connection record-layer state: the protocol version bit mask, randoms and key
 * material, sequence counters, and the FrameBuffer states used for reading and writing. The
 * constructor stores an offered version mask, and negotiateVersion later narrows it to the single
 * value 48 or 192 and installs the matching cipher suite list. FrameBuffer states move between the
 * current, pending, read and write slots through getActiveState, getPendingState, switchState and
 * swapStates. The two lazy getters also rebind any record cipher back to this context. reset and
 * wipeSecrets clear the secret byte arrays before dropping them.
 */
package app.net.session;

import app.arrays.dynamic.DateTime;
import app.arrays.dynamic.DynamicArray;
import app.crypto.cipher.RandomSource;
import app.dex.util.access.TypeUtil;
import app.exceptions.NotSupportedException;

public abstract class ProtocolContext {

        private byte[] sessionKey;
        private byte[] clientRandom;
        /**
         * Bit mask of version groups: it holds whatever the constructor or caller set until
         * negotiateVersion replaces it with exactly 48 or 192.
         */
        private int protocolVersion;
        private byte contentType;
        private boolean isFinished;
        private FrameBuffer readState;
        private BaseLayer listener;
        private boolean secureRenegotiation;
        private boolean isEncrypted;
        private FrameBuffer writeState;
        private byte[] macKey;
        private byte[] serverMacKey;
        private byte[] masterSecret;
        /**
         * Slot that receives the state displaced by switchState and that swapStates promotes into
         * currentState.
         */
        private FrameBuffer pendingState;
        private boolean isClient;
        private long sequenceNumber;
        private byte[] handshakeHash;
        private long readSequence;
        /**
         * Created lazily by getActiveState; switchState copies it into the read or write slot
         * without replacing it here.
         */
        private FrameBuffer currentState;
        /**
         * Holds the cipher suite list that negotiateVersion builds for the chosen version bits.
         */
        private CipherSuiteList compression;
        private byte[] serverRandom;
        private byte[] certificateBytes;
        private byte[] preMasterSecret;
        private int epoch;
        private FontFile handshakeMessages;
        private ConnectionManager sessionInfo;
        private DataStream alertRecords;
        private byte[] pendingData;
        private int recordLength;
        /**
         * Obtained once at construction and reused by every generateRandomBytes call.
         */
        private RandomSource secureRandom;

        /**
         * The argument is stored as the offered version mask; the containers are created fresh
         * here, and reset recreates them the same way.
         */
        public ProtocolContext(int cipherGroup) {
            setProtocolVersion(cipherGroup);
            this.epoch = 0;
            this.handshakeMessages = new FontFile();
            this.sessionInfo = new ConnectionManager();
            this.alertRecords = new DataStream();
            this.pendingData = null;
            this.recordLength = 0;
            this.secureRandom = RandomSource.getRandomSource();
        }

        /**
         * Maps the current version bits back to a wire code: 192 or 0xC0000000 give 769 and 48
         * gives 768. For example, a mask of 0xF0 yields bits 192 and so 769.
         */
        public short getVersionCode() {
            short versionCode;
            switch (this.getVersionBits()) {
                case -1073741824:
                case 192:
                    versionCode = 769;
                    break;
                case 48:
                    versionCode = 768;
                    break;
                default:
                    throw new NotSupportedException("Unsupported security protocol type");
            }

            return versionCode;
        }

        public void setSequenceNumber(long sequenceNumber) {
            this.sequenceNumber = sequenceNumber;
        }

        /**
         * 768 is mapped directly to 48; every other value goes through encodeVersion with
         * allowNewer false, so 769 gives 192 and anything else throws NotSupportedException.
         */
        public int getRecordVersion(short version) {
                switch (version) {
                    case 768:
                        return 48;
                    case 769:
                    default:
                        return this.encodeVersion(version, false);
                }
            }

        public void setContentType(byte contentType) {
            this.contentType = contentType;
        }

        public void setSecureRenegotiation(boolean secureRenegotiation) {
            this.secureRenegotiation = secureRenegotiation;
        }

        /**
         * Creates the current FrameBuffer on first use, and on every call points its record
         * cipher, if one is set, back at this context.
         */
        public FrameBuffer getActiveState() {
                if (this.currentState == null) {
                    this.currentState = new FrameBuffer();
                }

                if (this.currentState.getRecordCipher() != null) {
                    this.currentState.getRecordCipher().setContext(this);
                }

                return this.currentState;
            }

        /**
         * Returns the context to its post-construction state for reuse. The protocol version,
         * sequence counters and FrameBuffer slots are left as they are.
         */
        public void reset() {
            this.epoch = 0;
            this.handshakeMessages = new FontFile();
            this.sessionInfo = new ConnectionManager();
            this.alertRecords = new DataStream();
            this.pendingData = null;
            this.recordLength = 0;
            // Runs after the fresh DataStream is assigned, so the reset inside wipeSecrets applies
            // to the new alert stream.
            this.wipeSecrets();
        }

        /**
         * Writes the macKey field, the one getMacKey returns; setServerMacKey is the method that
         * writes serverMacKey.
         */
        public void setServerMacKeyBytes(byte[] macKey) {
            this.macKey = macKey;
        }

        public void setClientRandom(byte[] clientRandom) {
            this.clientRandom = clientRandom;
        }

        /**
         * 768 maps to 48 and 769 to 192. Any other code throws unless allowNewer is true and the
         * code is above 769, in which case it is treated as 192. For example, 771 gives 192 with
         * allowNewer true and throws with false, and 700 always throws.
         */
        public int encodeVersion(short version, boolean allowNewer) {
                switch (version) {
                   case 768:
                        return 48;
                    case 769:
                        return 192;
                    default:
                        if (!allowNewer || version <= 769) {
                            throw new NotSupportedException("Unsupported security protocol type");
                        }
                        return 192;
                }
            }

        public byte getContentType() {
            return this.contentType;
        }

        public void setReadSequence(long readSequence) {
            this.readSequence = readSequence;
        }

        public void setSessionKey(byte[] sessionKey) {
            this.sessionKey = sessionKey;
        }

        /**
         * Accepts the peer's version when all of its bits are already in the mask, or when the
         * mask has both top bits (0xC0000000) set. For example, mask 0xF0 with 769 gives bits 192,
         * 0xF0 & 192 = 192, so it is accepted. Mask 0x30 with 769 gives 0x30 & 0xC0 = 0, so alert
         * 70 is thrown.
         */
        public void negotiateVersion(short version) {
            int versionBits = this.getRecordVersion(version);
            if ((this.getProtocolVersion() & versionBits) != versionBits && (this.getProtocolVersion() & -1073741824) != -1073741824) {
                throw new TlsAlertException((byte) 70, "Incorrect protocol version received from server");
            }
            // Narrows the mask to the single accepted value, so a later call with a different
            // version fails the check above unless the top bits are set.
            this.setProtocolVersion(versionBits);
            // The cipher suite list depends on the narrowed bits and on whether this instance is a
            // TlsProtocolBase.
            this.setCompression(
                    CipherSuiteFactory.createCipherSuites(TypeUtil.isInstance(this, TlsProtocolBase.class), versionBits));
        }

        public void setProtocolVersion(int protocolVersion) {
            this.protocolVersion = protocolVersion;
        }

        public void setClient(boolean isClient) {
            this.isClient = isClient;
        }

        public int getGmtUnixTime() {
            // ticks since 0001-01-01 converted to seconds since the Unix epoch
            long seconds = (DateTime.now().getUtc().getTicks() - 621355968000000000L) / 10000000L;
            // The long seconds count is narrowed to an int through TypeUtil.truncate.
            return TypeUtil.truncate(seconds, 11);
        }

        public byte[] getServerRandom() {
            return this.serverRandom;
        }

        public void setPreMasterSecret(byte[] preMasterSecret) {
            this.preMasterSecret = preMasterSecret;
        }

        public boolean isEncrypted() {
            return this.isEncrypted;
        }

        public void setFinished(boolean isFinished) {
            this.isFinished = isFinished;
        }

        public byte[] getClientRandom() {
            return this.clientRandom;
        }

        public FrameBuffer getReadState() {
            return this.readState;
        }

        public int getRecordLength() {
            return this.recordLength;
        }

        /**
         * Each of the nine byte-array fields that is non-null is cleared over its full length by
         * DynamicArray.clearRange and then set to null. Null fields are skipped, so calling this
         * twice is harmless.
         */
        public void wipeSecrets() {
            if (this.sessionKey != null) {
                DynamicArray.clearRange(DynamicArray.wrap(this.sessionKey), 0, this.sessionKey.length);
                this.sessionKey = null;
            }

            if (this.serverMacKey != null) {
                DynamicArray.clearRange(DynamicArray.wrap(this.serverMacKey), 0, this.serverMacKey.length);
                this.serverMacKey = null;
            }

            if (this.masterSecret != null) {
                DynamicArray.clearRange(DynamicArray.wrap(this.masterSecret), 0, this.masterSecret.length);
                this.masterSecret = null;
            }

            if (this.clientRandom != null) {
                DynamicArray.clearRange(DynamicArray.wrap(this.clientRandom), 0, this.clientRandom.length);
                this.clientRandom = null;
            }

            if (this.serverRandom != null) {
                DynamicArray.clearRange(DynamicArray.wrap(this.serverRandom), 0, this.serverRandom.length);
                this.serverRandom = null;
            }

            if (this.handshakeHash != null) {
                DynamicArray.clearRange(DynamicArray.wrap(this.handshakeHash), 0, this.handshakeHash.length);
                this.handshakeHash = null;
            }

            if (this.certificateBytes != null) {
                DynamicArray.clearRange(DynamicArray.wrap(this.certificateBytes), 0, this.certificateBytes.length);
                this.certificateBytes = null;
            }

            if (this.preMasterSecret != null) {
                DynamicArray.clearRange(DynamicArray.wrap(this.preMasterSecret), 0, this.preMasterSecret.length);
                this.preMasterSecret = null;
            }

            if (this.macKey != null) {
                DynamicArray.clearRange(DynamicArray.wrap(this.macKey), 0, this.macKey.length);
                this.macKey = null;
            }

            // alertRecords is assigned in both the constructor and reset, so it is non-null here.
            this.alertRecords.reset();
        }

        public boolean isFinished() {
            return this.isFinished;
        }

        /**
         * Moves the current state into the read slot (read true) or the write slot (read false).
         * The state it displaces has clearListener called and is parked in pendingState. For
         * example, with readState A and currentState B, switchState(true) leaves readState B and
         * pendingState A. currentState is not replaced, so B then sits in two slots.
         */
        public void switchState(boolean read) {
                FrameBuffer previous;
                if (read) {
                    previous = this.readState;
                    this.readState = this.currentState;
                } else {
                    previous = this.writeState;
                    this.writeState = this.currentState;
                }

                if(previous != null)
                    previous.clearListener();

                this.pendingState = previous;
            }

        public FontFile getHandshakeMessages() {
            return this.handshakeMessages;
        }

        public byte[] getMacKey() {
            return this.macKey;
        }

        public void setPendingData(byte[] pendingData) {
            this.pendingData = pendingData;
        }

        public byte[] getServerMacKey() {
            return this.serverMacKey;
        }

        /**
         * The client side takes pending as write and current as read, and the server side the
         * mirror. Then pending becomes current. The slots are assigned before currentState is
         * overwritten, so the old current state lands in the read or write slot.
         */
        public void swapStates(boolean client) {
            if (client) {
                this.writeState = this.pendingState;
                this.readState = this.currentState;
            } else {
                this.readState = this.pendingState;
                this.writeState = this.currentState;
            }

            this.currentState = this.pendingState;
        }

        /**
         * The 0xC0 group, or both top bits of 0xC0000000, wins first and gives 192. Only otherwise
         * is 0x30 checked, which gives 48. A mask with both groups set, such as 0xF0, therefore
         * yields 192, 0x30 yields 48, and 0x0F throws.
         */
        public int getVersionBits() {
            int cipherGroup = protocolVersion;

                if ((cipherGroup & 0xc0) != 192 && (cipherGroup & 0xc0000000) != -1073741824) {
                    if ((cipherGroup & 0x30) != 48) {
                        throw new NotSupportedException("Unsupported security protocol type");
                    }
                    return 48;
                }
                return 192;
        }

        public FrameBuffer getWriteState() {
            return writeState;
        }

        public DataStream getAlertRecords() {
            return alertRecords;
        }

        /**
         * Returns a new array of the requested length filled with non-zero bytes. A length of 0
         * gives an empty array, and a negative length makes the array allocation throw.
         */
        public byte[] generateRandomBytes(int length) {
            byte[] result = new byte[length];
            secureRandom.fillNonZeroBytes(result);
            return result;
        }

        public long getReadSequence() {
            return readSequence;
        }

        public void setCompression(CipherSuiteList compressionChain) {
            this.compression = compressionChain;
        }

        public void setHandshakeHash(byte[] handshakeHash) {
            this.handshakeHash = handshakeHash;
        }

        public int getProtocolVersion() {
            return this.protocolVersion;
        }

        public void setServerRandom(byte[] serverRandom) {
            this.serverRandom = serverRandom;
        }

        public void setMasterSecret(byte[] masterSecret) {
            this.masterSecret = masterSecret;
        }

        public byte[] getPreMasterSecret() {
            return this.preMasterSecret;
        }

        public ConnectionManager getSessionInfo() {
            return this.sessionInfo;
        }

        public byte[] getMasterSecret() {
            return this.masterSecret;
        }

        public CipherSuiteList getCompression() {
            return compression;
        }

        public byte[] getPendingData() {
            return pendingData;
        }

        public byte[] getCertificateBytes() {
            return this.certificateBytes;
        }

        public void setEncrypted(boolean isEncrypted) {
            this.isEncrypted = isEncrypted;
        }

        public boolean isSecureRenegotiation() {
            return this.secureRenegotiation;
        }

        public void setListener(BaseLayer listener) {
            this.listener = listener;
        }

        /**
         * Same lazy creation and record-cipher rebinding as getActiveState, applied to the pending
         * slot.
         */
        public FrameBuffer getPendingState() {
            if (pendingState == null)
                pendingState = new FrameBuffer();
            if (pendingState.getRecordCipher() != null)
                pendingState.getRecordCipher().setContext(this);

            return pendingState;
        }

        public boolean isClient() {
            return this.isClient;
        }

        public void setCertificateBytes(byte[] certs) {
            certificateBytes = certs;
        }

        public void setRecordLength(int recordLength) {
            this.recordLength = recordLength;
        }

        public int getEpoch() {
            return this.epoch;
        }

        public void setEpoch(int epoch) {
            this.epoch = epoch;
        }

        public void setServerMacKey(byte[] serverMacKey) {
            this.serverMacKey = serverMacKey;
        }

        public byte[] getHandshakeHash() {
            return this.handshakeHash;
        }

        public byte[] getSessionKey() {
            return this.sessionKey;
        }

        public long getSequenceNumber() {
            return this.sequenceNumber;
        }

        public BaseLayer getListener() {
            return this.listener;
        }
    }
