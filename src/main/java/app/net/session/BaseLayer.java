package app.net.session;

import app.handshake.HandshakeMessage;
import app.io.streams.AsyncStream;
import flags.Pending;

/**
 * The TLS record layer of one connection: frames outgoing data into records (type, version,
 * length, fragment), protects them with the write state's cipher, and reads incoming records,
 * handing handshake messages to processHandshake.
 */
public abstract class BaseLayer {
    /** Largest plaintext fragment of one record. */
    private static final int MAX_FRAGMENT = 16384;

    protected AsyncStream innerStream;
    protected ProtocolContext context;

    public BaseLayer(AsyncStream innerStream, ProtocolContext context) {
        this.innerStream = innerStream;
        this.context = context;
        this.context.setListener(this);
    }

    public ProtocolContext getState() {
        return this.context;
    }

    protected abstract void processHandshake(DataStream is);

    public abstract HandshakeMessage createHandshakeMessage(byte handshakeType);

    /**
     * Sends an alert record: level 1 warning or 2 fatal, then the description.
     */
    public void sendAlert(byte level, byte description) {
        this.sendRecord((byte) 21, new byte[] { level, description });
    }

    /**
     * Called when the inner stream has data: reads and processes one record.
     */
    public void dispatch(Pending pending) {
        if (pending != null && !pending.isCompleted()) {
            return;
        }
        byte[] data = this.receiveRecord();
        if (data != null) {
            this.context.setPendingData(data);
        }
    }

    /**
     * Called when a record write has completed: pushes it out of the inner stream.
     */
    static void dispatchPending(BaseLayer owner, Pending pending) {
        owner.innerStream.flush();
    }

    private void sendRecord(byte contentType, byte[] payload) {
        int offset = 0;
        do {
            int count = Math.min(MAX_FRAGMENT, payload.length - offset);
            byte[] fragment = new byte[count];
            System.arraycopy(payload, offset, fragment, 0, count);
            FrameBuffer write = this.context.getWriteState();
            if (write != null && write.getRecordCipher() != null) {
                fragment = write.getRecordCipher().encrypt(contentType, fragment);
            }
            short version = this.context.getVersionCode();
            byte[] record = new byte[5 + fragment.length];
            record[0] = contentType;
            record[1] = (byte) (version >> 8);
            record[2] = (byte) version;
            record[3] = (byte) (fragment.length >> 8);
            record[4] = (byte) fragment.length;
            System.arraycopy(fragment, 0, record, 5, fragment.length);
            this.innerStream.write(record, 0, record.length);
            offset += count;
        } while (offset < payload.length);
        this.innerStream.flush();
    }

    /**
     * Reads one record; returns application data, or null for records handled here or at the
     * end of the stream.
     */
    private byte[] receiveRecord() {
        byte[] header = this.readFully(5);
        if (header == null) {
            return null;
        }
        byte contentType = header[0];
        int length = ((header[3] & 0xff) << 8) | (header[4] & 0xff);
        byte[] fragment = this.readFully(length);
        if (fragment == null) {
            throw new TlsFatalAlert((byte) 10);
        }
        FrameBuffer read = this.context.getReadState();
        if (read != null && read.getRecordCipher() != null) {
            fragment = read.getRecordCipher().decrypt(contentType, fragment);
        }
        this.context.setContentType(contentType);
        switch (contentType) {
            case 20:
                this.context.switchState(true);
                return null;
            case 21:
                Alert alert = new Alert(fragment[0], fragment[1]);
                if (!alert.isWarning()) {
                    throw new TlsFatalAlert(alert.getKind(), alert.getLevel());
                }
                return null;
            case 22:
                DataStream message = new DataStream(fragment);
                while (!message.isEndOfStream()) {
                    this.processHandshake(message);
                }
                return null;
            case 23:
                return fragment;
            default:
                throw new TlsFatalAlert((byte) 10);
        }
    }

    private byte[] readFully(int count) {
        byte[] buffer = new byte[count];
        int offset = 0;
        while (offset < count) {
            int n = this.innerStream.read(buffer, offset, count - offset);
            if (n <= 0) {
                return null;
            }
            offset += n;
        }
        return buffer;
    }
}
