package app.cache.session;

import java.security.SecureRandom;

/**
 * State of one TLS/SSL connection: protocol, randoms, master secret, the derived key material,
 * the security parameters of each direction and the handshake messages seen so far.
 */
public abstract class IpAddress {

    /** Security protocol type: 48 SSL 3, 192 TLS, -1073741824 the default (TLS). */
    private int securityProtocol;

    private CipherSuiteList cipherSuites;

    private int compressionMethod;

    private int handshakeState;

    private byte[] sessionId;

    private byte[] clientRandom;

    private byte[] serverRandom;

    private byte[] masterSecret;

    private byte[] clientWriteKey;

    private byte[] serverWriteKey;

    private byte[] clientWriteIv;

    private byte[] serverWriteIv;

    private long readSequence;

    private long writeSequence;

    private byte lastHandshakeMessage;

    private boolean sentConnectionEnd;

    private boolean receivedConnectionEnd;

    private SecurityParameters current = new SecurityParameters();

    private final SecurityParameters negotiating = new SecurityParameters();

    private SecurityParameters read = current;

    private SecurityParameters write = current;

    private final ClientSettings clientSettings;

    private final SessionState serverSettings = new SessionState();

    private final TlsDataStream handshakeStream = new TlsDataStream();

    private final SecureRandom random = new SecureRandom();

    protected IpAddress(int securityProtocol) {
        this(securityProtocol, new ClientSettings(null, null));
    }

    protected IpAddress(int securityProtocol, ClientSettings clientSettings) {
        this.securityProtocol = securityProtocol;
        this.clientSettings = clientSettings;
    }

    /**
     * The protocol version written in records and hellos: 0x0300 for SSL 3, else 0x0301.
     */
    public short getProtocolVersion() {
        return securityProtocol == 48 ? (short) 0x0300 : (short) 0x0301;
    }

    public short getRecordVersion() {
        return getProtocolVersion();
    }

    public ClientSettings getSecurityParameters() {
        return clientSettings;
    }

    public SessionState getCertificateState() {
        return serverSettings;
    }

    /**
     * The suites offered for the protocol, built on first use.
     */
    public CipherSuiteList getCipherSuites() {
        if (cipherSuites == null) {
            cipherSuites = CipherSuiteFactory2.buildSuites(securityProtocol != 48, securityProtocol);
        }
        return cipherSuites;
    }

    public int getCompressionMethod() {
        return compressionMethod;
    }

    /**
     * Records that the handshake has started; state 1 until the Finished message sets 2.
     */
    public void markReceived(byte state) {
        this.handshakeState = state;
    }

    public int getState() {
        return handshakeState;
    }

    public void setState(int state) {
        this.handshakeState = state;
    }

    /**
     * Seconds since the Unix epoch, as the first four bytes of a hello random.
     */
    public int getTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public byte[] randomBytes(int length) {
        byte[] bytes = new byte[length];
        random.nextBytes(bytes);
        return bytes;
    }

    public byte[] allocate(int length) {
        return randomBytes(length);
    }

    public byte[] getCookie() {
        return sessionId;
    }

    public void setSessionId(byte[] sessionId) {
        this.sessionId = sessionId;
    }

    public void setClientHello(byte[] clientRandom) {
        this.clientRandom = clientRandom;
    }

    public void setServerRandom(byte[] serverRandom) {
        this.serverRandom = serverRandom;
    }

    /**
     * The client random followed by the server random, as the seed of the master secret.
     */
    public byte[] getClientRandom() {
        return concat(clientRandom, serverRandom);
    }

    public byte[] getClientSeed() {
        return getClientRandom();
    }

    /**
     * The server random followed by the client random, as the seed of the key block.
     */
    public byte[] getServerRandom() {
        return concat(serverRandom, clientRandom);
    }

    public byte[] getServerSeed() {
        return getServerRandom();
    }

    private static byte[] concat(byte[] first, byte[] second) {
        byte[] a = first == null ? AbstractAeadEngine.EMPTY : first;
        byte[] b = second == null ? AbstractAeadEngine.EMPTY : second;
        byte[] result = new byte[a.length + b.length];
        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);
        return result;
    }

    public byte[] getMasterSecret() {
        return masterSecret;
    }

    public byte[] getSecret() {
        return masterSecret;
    }

    public byte[] getValue() {
        return masterSecret;
    }

    public void setMasterSecret(byte[] masterSecret) {
        this.masterSecret = masterSecret;
    }

    public void setResult(byte[] masterSecret) {
        this.masterSecret = masterSecret;
    }

    public void write(byte[] masterSecret) {
        this.masterSecret = masterSecret;
    }

    public TlsDataStream getHandshakeStream() {
        return handshakeStream;
    }

    public SecurityParameters getCipherState() {
        return current;
    }

    public SecurityParameters getKeys() {
        return negotiating;
    }

    public SecurityParameters getMacSecrets() {
        return negotiating;
    }

    public SecurityParameters getReadState() {
        return read;
    }

    public SecurityParameters getWriteState() {
        return write;
    }

    /**
     * The write state, whose cipher suite protects outgoing records.
     */
    public SecurityParameters getCipher() {
        return write;
    }

    /**
     * After a change cipher spec from the server, records are read with the negotiated state.
     */
    public void switchReadState() {
        this.current = negotiating;
        this.read = negotiating;
        this.readSequence = 0;
    }

    void nextReadSequence() {
        ++readSequence;
    }

    void nextWriteSequence() {
        ++writeSequence;
    }

    /** Whether this side sent a close notify. */
    public boolean isExpired() {
        return sentConnectionEnd;
    }

    void setSentConnectionEnd() {
        this.sentConnectionEnd = true;
    }

    /** Whether the server sent a close notify. */
    public boolean isFinished() {
        return receivedConnectionEnd;
    }

    void setReceivedConnectionEnd() {
        this.receivedConnectionEnd = true;
    }

    /**
     * Records the type of the last handshake message received.
     */
    public void setMessageType(byte messageType) {
        this.lastHandshakeMessage = messageType;
    }

    /**
     * The handshake messages so far, as the finished and certificate verify hashes take them.
     */
    public TlsDataStream getOutput() {
        return handshakeStream;
    }

    public long getReadSequence() {
        return readSequence;
    }

    public long getServerSequenceNumber() {
        return readSequence;
    }

    public long getWriteSequence() {
        return writeSequence;
    }

    public long getClientSequenceNumber() {
        return writeSequence;
    }

    // Write keys of the client side.

    public byte[] getClientKey() {
        return clientWriteKey;
    }

    public byte[] getClientSecret() {
        return clientWriteKey;
    }

    public byte[] getEncKey() {
        return clientWriteKey;
    }

    public void setIv(byte[] key) {
        this.clientWriteKey = key;
    }

    public void setClientMacKey(byte[] key) {
        this.clientWriteKey = key;
    }

    // Write keys of the server side.

    public byte[] getServerKey() {
        return serverWriteKey;
    }

    public byte[] getServerSecret() {
        return serverWriteKey;
    }

    public byte[] getMacKey() {
        return serverWriteKey;
    }

    public void setNonce(byte[] key) {
        this.serverWriteKey = key;
    }

    public void setServerMacKey(byte[] key) {
        this.serverWriteKey = key;
    }

    // Write IVs of the client side.

    public byte[] getClientIv() {
        return clientWriteIv;
    }

    public byte[] getClientWriteKey() {
        return clientWriteIv;
    }

    public byte[] getEncIv() {
        return clientWriteIv;
    }

    public void setClientMac(byte[] iv) {
        this.clientWriteIv = iv;
    }

    public void setClientWriteKey(byte[] iv) {
        this.clientWriteIv = iv;
    }

    // Write IVs of the server side.

    public byte[] getServerIv() {
        return serverWriteIv;
    }

    public byte[] getServerWriteKey() {
        return serverWriteIv;
    }

    public byte[] getMacIv() {
        return serverWriteIv;
    }

    public void setServerMac(byte[] iv) {
        this.serverWriteIv = iv;
    }

    public void setServerWriteKey(byte[] iv) {
        this.serverWriteIv = iv;
    }
}
