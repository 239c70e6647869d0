package lib.common.model;

import app.render.impl.Duplicable;
import app.exceptions.ArgumentOutOfRangeException;

/**
 * Only magic and blockSize are validated. Other fields are stored as given, and signature and
 * triple stay null until set.
 */
public final class HeaderRecord extends Duplicable {
    private int magic;

    private VectorTriple triple;

    private int checksum;

    private String signature;

    private int tableOffset;

    private int size;

    private int tableLength;

    private int blockSize;

    private int count;

    public final void setBlockSize(final int value) {
        // Only 0x400 is accepted; any other value throws and blockSize keeps its prior value.
        if (value != 0x400) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.blockSize = value;
    }

    public final int getSize() {
        return this.size;
    }

    public final int getCount() { return this.count; }

    public final void setSignature(final String value) {
        this.signature = value;
    }

    public final int getChecksum() {
        return this.checksum;
    }

    public final String getSignature() {
        return this.signature;
    }

    public final int getBlockSize() {
        return this.blockSize;
    }

    public final void setMagic(final int value) {
        // Only this exact constant is accepted; other values throw, and magic keeps its prior
        // value, 0 if never set.
        if (value != 1347637059) {
            throw new ArgumentOutOfRangeException("value");
        }

        this.magic = value;
    }

    public final void setSize(final int value) {
        this.size = value;
    }

    public final int getTableOffset() {
        return this.tableOffset;
    }

    public final void setTriple(final VectorTriple triple) {
        this.triple = triple;
    }

    public final void setTableLength(final int value) {
        this.tableLength = value;
    }

    public final void setChecksum(final int value) {
        this.checksum = value;
    }

    public final int getTableLength() {
        return this.tableLength;
    }

    public final void setTableOffset(final int value) {
        this.tableOffset = value;
    }

    public final void setCount(final int count) { this.count = count; }

    public final int getMagic() {
        return this.magic;
    }

    public final VectorTriple getTriple() {
        return this.triple;
    }

    // The table header fields as the table codec reads and writes them: four ints, the color
    // triple, serial, count and stamp, then the payload text. The triple, count and signature
    // fields hold the color, count and payload.

    private int major;

    private int minor;

    private int flags;

    private int length;

    private int serial;

    private int stamp;

    public final int getMajor() {
        return this.major;
    }

    public final void setMajor(final int value) {
        this.major = value;
    }

    public final int getMinor() {
        return this.minor;
    }

    public final void setMinor(final int value) {
        this.minor = value;
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(final int value) {
        this.flags = value;
    }

    public final int getLength() {
        return this.length;
    }

    public final void setLength(final int value) {
        this.length = value;
    }

    public final int getSerial() {
        return this.serial;
    }

    public final void setSerial(final int value) {
        this.serial = value;
    }

    public final int getStamp() {
        return this.stamp;
    }

    public final void setStamp(final int value) {
        this.stamp = value;
    }

    public final VectorTriple getColor() {
        return this.triple;
    }

    public final void setColor(final VectorTriple value) {
        this.triple = value;
    }

    public final String getPayload() {
        return this.signature;
    }

    public final void setPayload(final String value) {
        this.signature = value;
    }
}
