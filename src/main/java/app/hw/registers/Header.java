/*
 * Node record bundling header fields: a Bounds body, several byte and short values, and an
 * IntSnapshot info object. Every accessor stores or returns its value as given, with no range
 * check and no copy, so the Bounds and IntSnapshot objects are shared with callers. The byte and
 * short fields are signed Java types, so a stored byte 0xC8 reads back as -56 unless the caller
 * masks it with 0xFF.
 */
package app.hw.registers;

import lib.common.data.IntSnapshot;
import lib.common.geometry.Bounds;

public final class Header extends BaseNode {

    public Header(BaseRecord2 context) {
        super(context);
    }

    private Bounds body;

    /**
     * The checksum is a plain stored byte; nothing in this class computes it or checks it against
     * the other fields.
     */
    private byte checksum;

    private byte kind;

    private byte level;

    private byte mode;

    private short id;

    /**
     * As a signed short the length reaches 32767; a value such as 40000 stored after a cast reads
     * back as -25536 unless masked with 0xFFFF.
     */
    private short length;

    private short version;

    private byte flags3;

    private byte tag;

    private IntSnapshot info;

    public final Bounds getBody() {
        return body;
    }

    public final void setBody(Bounds value) {
        this.body = value;
    }

    public final byte getChecksum() {
        return checksum;
    }

    public final void setChecksum(byte value) {
        this.checksum = value;
    }

    public final byte getKind() {
        return kind;
    }

    public final void setKind(byte value) {
        this.kind = value;
    }

    public final byte getLevel() {
        return level;
    }

    public final void setLevel(byte value) {
        this.level = value;
    }

    public final byte getMode() {
        return mode;
    }

    public final void setMode(byte value) {
        this.mode = value;
    }

    public final short getId() {
        return id;
    }

    public final void setId(short value) {
        this.id = value;
    }

    public final short getLength() {
        return length;
    }

    public final void setLength(short value) {
        this.length = value;
    }

    public final short getVersion() {
        return version;
    }

    public final void setVersion(short value) {
        this.version = value;
    }

    public final byte getFlags3() {
        return flags3;
    }

    public final void setFlags3(byte value) {
        this.flags3 = value;
    }

    public final byte getTag() {
        return tag;
    }

    public final void setTag(byte value) {
        this.tag = value;
    }

    public final IntSnapshot getInfo() {
        return info;
    }

    public final void setInfo(IntSnapshot value) {
        this.info = value;
    }
}
