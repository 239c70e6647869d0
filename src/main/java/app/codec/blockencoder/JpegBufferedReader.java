/*
 * Reads a positioned stream in 4096-byte chunks and hands out bytes, big-endian shorts and JPEG
 * marker codes from the current chunk. streamOffset holds the stream position where the chunk
 * starts, and lastRead holds the chunk's length. Each refill seeks to the next chunk under the
 * lock returned by the stream's getValue, so the reader does not rely on the stream's own
 * position. position and available track the cursor inside the chunk. The read helpers report end
 * of stream with a false or short result rather than an exception.
 */
package app.codec.blockencoder;

import engine.api.ValueSupplier;
import app.jpeg.JpegMarker;
import app.dex.util.access.TypeUtil;
import flags.FlagSet;
import lib.common.geometry.OffsetStream;

public class JpegBufferedReader implements ValueSupplier {
    /**
     * Returned by getValue only when there is no source.
     */
    private Object lock;
    protected byte[] buffer;
    public OffsetStream source;
    private int lastRead;
    protected int position;
    protected int available;
    /**
     * Stream position of buffer[0]; getOffset adds position to it to give the absolute stream
     * offset of the next byte.
     */
    private int streamOffset;
    /**
     * When nonzero, readMarker returns its low byte once without reading; zero means nothing is
     * pushed back.
     */
    private int pushback;

    public JpegBufferedReader(OffsetStream stream) {
        super();
        this.lock = new Object();
        synchronized (stream.getValue()) {
            this.source = stream;
            this.streamOffset = (int) stream.getPosition();
            this.lastRead = 0;
        }
        this.buffer = new byte[4096];
    }

    public void setPushback(int i) {
        this.pushback = i;
    }

    public int getOffset() {
        return this.streamOffset + this.position;
    }

    @Override
    public Object getValue() {
        return source != null ? this.source.getValue() : this.lock;
    }

    /**
     * Returns the number of bytes copied: 0 if nothing is left at the start, fewer than count if
     * the stream ends midway. For example, with 100 bytes available and count 250, it copies 100,
     * refills, copies 150 and returns 250. The loop does not advance position because fillBuffer
     * resets it to 0.
     */
    public int read(byte[] dest, int offset, int count) {
        if (this.available == 0 && !this.fillBuffer()) {
            return 0;
        }
        int remaining = count;
        while (remaining > this.available) {
            System.arraycopy(this.buffer, this.position, dest, offset, this.available);
            offset += this.available;
            remaining -= this.available;
            if (!this.fillBuffer()) {
                // end of stream: report how many bytes were copied
                return count - remaining;
            }
        }
        System.arraycopy(this.buffer, this.position, dest, offset, remaining);
        this.position = this.position + remaining;
        this.available = this.available - remaining;
        return count;
    }

    /**
     * Only a positive amount can trigger refills. A negative amount moves the cursor back inside
     * the current chunk. If the stream ends early, the skip stops with nothing available.
     */
    public void skip(int amount) {
        if (amount > 0) {
            while (amount > this.available) {
                amount -= this.available;
                if (!this.fillBuffer()) {
                    return;
                }
            }
        }
        this.position += amount;
        this.available -= amount;
    }

    /**
     * The first byte becomes the high half. For example, bytes 0x01 0x2C give 300. If the second
     * byte is missing, value[0] keeps only the high half and the result is false.
     */
    public boolean readUnsignedShort(int[] value) {
        if (!this.hasMore()) {
            value[0] = 0;
            return false;
        } else {
            --this.available;
            value[0] = (this.buffer[this.position++] & 255) << 8;
            if (!this.hasMore()) {
                return false;
            } else {
                --this.available;
                value[0] += this.buffer[this.position++] & 255;
                return true;
            }
        }
    }

    public boolean hasMore() {
        return this.available != 0 || this.fillBuffer();
    }

    /**
     * Clearing both streamOffset and lastRead makes the next fillBuffer read from position 0. The
     * pushback value is left unchanged.
     */
    public void reset() {
        synchronized (this.source.getValue()) {
            this.source.rewind();
            this.streamOffset = 0;
            this.lastRead = 0;
        }
        this.position = this.available = 0;
    }

    /**
     * The lock of the underlying stream, the one reset holds.
     */
    public Object getSyncRoot() {
        return this.source.getValue();
    }

    /**
     * Returns to the start of the stream, as reset does.
     */
    public void rewind() {
        this.reset();
    }

    public boolean fillBuffer() {
        int read;
        synchronized (this.source.getValue()) {
            // The offset is advanced by the previous chunk's length before seeking, so consecutive
            // fills return consecutive chunks even if others moved the shared stream in between.
            this.streamOffset += this.lastRead;
            this.source.seekTo(this.streamOffset);
            int count = this.source.read(this.buffer, 0, 4096);
            this.lastRead = count;
            read = lastRead;
        }
        // A count of zero or less is treated as end of stream, and position is left where it was.
        if (read > 0) {
            this.available = read;
            this.position = 0;
            return true;
        } else {
            this.available = 0;
            return false;
        }
    }

    public int getPushback() {
        return this.pushback;
    }

    /**
     * Reads the next byte into value[0], as readUnsignedByte does.
     */
    public boolean readByte(int[] value) {
        return readUnsignedByte(value);
    }

    public boolean readUnsignedByte(int[] value) {
        if (!this.hasMore()) {
            value[0] = 0;
            return false;
        } else {
            --this.available;
            value[0] = this.buffer[this.position++] & 255;
            return true;
        }
    }

    /**
     * A pushed-back value wins. With no data left it returns -39. It returns 1 when a read fails
     * midway or the code found is not a JpegMarker flag.
     */
    public byte readMarker() {
        if (this.pushback != 0) {
            byte marker = (byte) this.pushback;
            this.pushback = 0;
            return marker;
        } else if (!this.hasMore()) {
            return -39;
        } else {
            int[] value = new int[]{0};
            boolean failed = !this.readUnsignedByte(value);
            if (failed) {
                return 1;
            } else {
                // skip everything up to the 0xFF prefix
                for (byte current = (byte) (value[0] & 255); current != -1; current = (byte) (value[0] & 255)) {
                    failed = !this.readUnsignedByte(value);
                    if (failed) {
                        return 1;
                    }
                }

                // skip 0xFF fill bytes
                do {
                    failed = !this.readUnsignedByte(value);
                    if (failed) {
                        return 1;
                    }
                } while (value[0] == 255);

                return !FlagSet.hasFlag(TypeUtil.runtimeType(JpegMarker.class), (byte) value[0]) ? 1 : (byte) (value[0] & 255);
            }
        }
    }
}
