package app.cache.session;

import app.files.stream.AsyncStream;
import tls.handshake.common.HandshakeMessage;

/**
 * The TLS record protocol of one connection: frames data into records (type, version, length,
 * fragment) protected by the write state's cipher suite, and reads records, checking and
 * removing their protection, handing handshake messages to processHandshakeMessage.
 */
public abstract class RecordLayer {

    /** Largest plaintext fragment of one record. */
    private static final int MAX_FRAGMENT = 16384;

    protected AsyncStream transport;

    protected IpAddress context;

    public RecordLayer(AsyncStream transport, IpAddress context) {
        this.transport = transport;
        this.context = context;
    }

    public IpAddress getConnectionState() {
        return context;
    }

    protected abstract void processHandshakeMessage(FrameFlags message);

    public abstract HandshakeMessage createHandshakeMessage(byte messageType);

    /**
     * Sends an alert (level 1 warning, 2 fatal); a close notify ends the sending side.
     */
    protected void failHandshake(byte level, byte description) {
        byte[] record = encrypt((byte) 21, new byte[] { level, description }, 0, 2);
        transport.write(record, 0, record.length);
        if (description == 0) {
            context.setSentConnectionEnd();
        }
    }

    /**
     * Frames the data into records of at most 16384 bytes each, protected when the write state
     * has a cipher suite.
     */
    public byte[] encrypt(byte contentType, byte[] data, int offset, int count) {
        if (context.isExpired()) {
            throw new AlertException((byte) 80, "The session is finished and it's no longer valid.");
        }
        FrameFlags output = new FrameFlags();
        int position = offset;
        int end = offset + count;
        while (position < end) {
            int size = Math.min(end - position, MAX_FRAGMENT);
            byte[] fragment = new byte[size];
            System.arraycopy(data, position, fragment, 0, size);
            if (context.getCipher().getKeyMaterial() != null) {
                fragment = applyCipher(contentType, fragment);
            }
            output.writeByte2(contentType);
            output.writeShort(context.getRecordVersion());
            output.writeShort(fragment.length);
            output.writeBytes(fragment);
            position += size;
        }
        return output.toByteArray();
    }

    /**
     * Appends the MAC, pads and encrypts one fragment with the write state's cipher suite.
     */
    protected byte[] applyCipher(byte contentType, byte[] fragment) {
        AbstractAeadEngine cipher = context.getCipher().getKeyMaterial();
        byte[] mac = cipher.applyEncrypt(contentType, fragment);
        byte[] result = cipher.packWithPadding(fragment, mac);
        context.nextWriteSequence();
        return result;
    }

    /**
     * Reads one record from the stream. Handshake messages go to processHandshakeMessage, a
     * change cipher spec switches the read state, an alert is acted on; only application data is
     * returned, other records give null.
     */
    public byte[] decrypt(AsyncStream stream) {
        if (context.isFinished()) {
            throw new AlertException((byte) 80, "The session is finished and it's no longer valid.");
        }
        int contentType = stream.read();
        if (contentType == -1) {
            return null;
        }
        byte[] header = readFully(stream, 4);
        int length = ((header[2] & 0xff) << 8) | (header[3] & 0xff);
        byte[] fragment = readFully(stream, length);
        if (context.getReadState().getKeyMaterial() != null) {
            fragment = removeCipher((byte) contentType, fragment);
        }
        switch (contentType) {
        case 20:
            context.switchReadState();
            return null;
        case 21:
            if (fragment.length < 2) {
                throw new AlertException((byte) 50, "Invalid alert record received.");
            }
            if (fragment[0] == 2) {
                throw new AlertException(fragment[1], "Fatal alert received from the server.");
            }
            if (fragment[1] == 0) {
                context.setReceivedConnectionEnd();
            }
            return null;
        case 22:
            FrameFlags messages = new FrameFlags(fragment);
            while (!messages.isAtEnd()) {
                processHandshakeMessage(messages);
            }
            return null;
        case 23:
            return fragment;
        default:
            throw new AlertException((byte) 10, "Unknown record received from server.");
        }
    }

    /**
     * Decrypts one fragment with the read state's cipher suite and checks its MAC.
     */
    private byte[] removeCipher(byte contentType, byte[] fragment) {
        AbstractAeadEngine cipher = context.getReadState().getKeyMaterial();
        byte[][] data = new byte[1][];
        byte[][] mac = new byte[1][];
        cipher.unpackMessage(fragment, data, mac);
        byte[] expected = cipher.applyDecrypt(contentType, data[0]);
        if (!java.security.MessageDigest.isEqual(expected, mac[0])) {
            throw new AlertException((byte) 20, "Bad record MAC.");
        }
        context.nextReadSequence();
        return data[0];
    }

    private static byte[] readFully(AsyncStream stream, int length) {
        byte[] buffer = new byte[length];
        int done = 0;
        while (done < length) {
            int n = stream.read(buffer, done, length - done);
            if (n <= 0) {
                throw new AlertException((byte) 10, "Unexpected end of the record stream.");
            }
            done += n;
        }
        return buffer;
    }
}
