/*
 * Holds the fields of one image resource and writes them in a fixed layout: a version short, six
 * transform doubles, an anchor, counted lists of records and animations, a mode short, six ints,
 * counted char fields and a trailer byte block. Setters only store values or references. writeBody
 * writes the header from writeHeader and then the fields, and getLength adds up sizes from the
 * same layout. The trailer is patched with the four code values at write time, so setTrailerBytes
 * must first be given an array of at least 33 bytes.
 */
package lib.common.resources;

import lib.common.geometry.OffsetStream;
import psd.header.ImageResource;
import app.buffer.view.ByteCodec;

public class ImageHeader extends ImageResource {
    private short anchor;
    private short extraCode;
    private int depth;
    private short versionTag;
    private short mode;
    private short codeC;
    private short codeB;
    private short codeA;
    private int channels;
    /**
     * Written as six doubles when it has exactly six entries; null or any other length is written
     * as 48 zero bytes.
     */
    private double[] coordinates;
    private int height;
    private int resolution;
    private int width;
    private int colorMode;
    private RecordHeader[] records;
    private AnimationSettings[] animations;
    private CharField[] charFields;
    /**
     * Written last and overwritten in place at bytes 0 to 9 and 25 to 32 by writeBody. The array
     * is stored as given, so the caller's array sees these writes.
     */
    private byte[] trailerBytes;

    @Override
    public final int getLength() {
        // 54 covers the version short, 48 bytes of coordinates, the anchor short and the record
        // count short. Example: two 10-byte records, one animation, three char fields and a
        // 40-byte trailer give 54+20+28+28+16+40 = 186.
        int total = 54;
        // records, charFields and trailerBytes are read here without null checks, so all three
        // must be set before getLength is called.
        for (int i = 0; i < this.records.length; i++) {
            total += this.records[i].getSerializedSize();
        }
        // The animation count short plus 26 bytes for each animation; null animations count as
        // zero.
        total += 2 + (animationCount() * 26);
        // The mode short, six ints and the char field count short: 2 + 24 + 2.
        total += 28;
        // The four zero bytes after the char field count, plus 4 per char field.
        total += 4 + (this.charFields.length * 4);
        return total + this.trailerBytes.length;
    }

    public final void setTrailerBytes(byte[] bytes) {
        this.trailerBytes = bytes;
    }

    public final void setAnchor(short value) {
        this.anchor = value;
    }

    public final void setCharFields(CharField[] value) {
        this.charFields = value;
    }

    public final void setCoordinates(double[] value) {
        this.coordinates = value;
    }

    @Override
    public final void writeBody(OffsetStream stream, int length) {
        writeHeader(stream);
        stream.write(ByteCodec.shortToBytes(this.versionTag));
        double[] a = this.coordinates;
        // Any array that is not exactly six doubles becomes zeros, so the field keeps its fixed
        // 48-byte width.
        if (a == null || a.length != 6) {
            stream.write(new byte[48]);
        } else {
            for (double v : a) {
                stream.write(ByteCodec.doubleToBytes(v));
            }
        }
        stream.write(ByteCodec.shortToBytes(this.anchor));
        // Null records are written as a zero count. Every count is written as a 16-bit short.
        short recsLen = this.records != null ? (short) this.records.length : (short) 0;
        stream.write(ByteCodec.shortToBytes(recsLen));
        for (int ii = 0; ii < recsLen; ii++) {
            this.records[ii].writeTo(stream);
        }
        short animLen = animationCount();
        stream.write(ByteCodec.shortToBytes(animLen));
        for (int i = 0; i < animLen; i++) {
            this.animations[i].write(stream);
        }
        stream.write(ByteCodec.shortToBytes(this.mode));
        stream.write(ByteCodec.intToBytes(this.width));
        stream.write(ByteCodec.intToBytes(this.height));
        stream.write(ByteCodec.intToBytes(this.depth));
        stream.write(ByteCodec.intToBytes(this.channels));
        stream.write(ByteCodec.intToBytes(this.resolution));
        stream.write(ByteCodec.intToBytes(this.colorMode));
        short cfLen = getCharFieldCount();
        stream.write(ByteCodec.shortToBytes(cfLen));
        // Four zero bytes sit between the char field count and the fields, matching the 4 added in
        // getLength.
        stream.write(new byte[4]);
        for (int i2 = 0; i2 < cfLen; i2++) {
            this.charFields[i2].write(stream);
        }
        // The code values are stored twice in the trailer block
        this.trailerBytes[25] = (byte) this.codeC;
        this.trailerBytes[26] = (byte) this.codeC;
        this.trailerBytes[27] = (byte) this.codeA;
        this.trailerBytes[28] = (byte) this.codeA;
        this.trailerBytes[29] = (byte) this.codeB;
        this.trailerBytes[30] = (byte) this.codeB;
        this.trailerBytes[31] = (byte) this.extraCode;
        this.trailerBytes[32] = (byte) this.extraCode;
        // Bytes 0 and 1 are cleared. Only the low 8 bits of each short survive the byte casts, so
        // a code of 300 is stored as 44.
        this.trailerBytes[0] = (byte) 0;
        this.trailerBytes[1] = (byte) 0;
        this.trailerBytes[2] = (byte) this.codeC;
        this.trailerBytes[3] = (byte) this.codeC;
        this.trailerBytes[4] = (byte) this.codeA;
        this.trailerBytes[5] = (byte) this.codeA;
        this.trailerBytes[6] = (byte) this.codeB;
        this.trailerBytes[7] = (byte) this.codeB;
        this.trailerBytes[8] = (byte) this.extraCode;
        this.trailerBytes[9] = (byte) this.extraCode;
        // The whole trailer is written, so any bytes past the patched ones go out unchanged.
        stream.write(this.trailerBytes);
    }

    public final void setRecords(RecordHeader[] value) {
        this.records = value;
    }

    public final void setResolution(int value) {
        this.resolution = value;
    }

    public final void setChannels(int value) {
        this.channels = value;
    }

    public final void setDepth(int value) {
        this.depth = value;
    }

    @Override
    public final int getId() {
        return 1954108264;
    }

    public final void setCodeC(short value) {
        this.codeC = value;
    }

    /**
     * Zero when charFields is unset, so writeBody writes an empty list for null.
     */
    public final short getCharFieldCount() {
        return this.charFields != null ? (short) this.charFields.length : (short) 0;
    }

    private short animationCount() {
        return this.animations != null ? (short) this.animations.length : (short) 0;
    }

    public final void setWidth(int value) {
        this.width = value;
    }

    public final void setAnimations(AnimationSettings[] value) {
        this.animations = value;
    }

    public final short getCodeA() {
        return this.codeA;
    }

    public final RecordHeader[] getRecords() {
        return this.records;
    }

    public final void setCodeA(short value) {
        this.codeA = value;
    }

    public final CharField[] getCharFields() {
        return this.charFields;
    }

    public final void setVersionTag(short value) {
        this.versionTag = value;
    }

    public final short getCodeB() {
        return this.codeB;
    }

    public final void setCodeB(short value) {
        this.codeB = value;
    }

    public final void setMode(short value) {
        this.mode = value;
    }

    public final double[] getCoordinates() {
        return this.coordinates;
    }

    public final void setColorMode(int value) {
        this.colorMode = value;
    }

    @Override
    public final int getSignature() {
        return 943868237;
    }

    public final void setExtraCode(short value) {
        this.extraCode = value;
    }

    public final void setHeight(int value) {
        this.height = value;
    }

    public final short getExtraCode() {
        return this.extraCode;
    }

    public final short getCodeC() {
        return this.codeC;
    }

    public final AnimationSettings[] getAnimations() {
        return this.animations;
    }

    // The names the resource reader sets the fields by, matched to the places writeBody writes
    // them: version and transform first, then mode and the six ints, the char fields, and the
    // trailer with its codes at bytes 27, 29 and 31.

    public final void setVersion(short value) {
        this.setVersionTag(value);
    }

    public final void setTransform(double[] value) {
        this.setCoordinates(value);
    }

    public final void setTop(short value) {
        this.setMode(value);
    }

    public final void setLeft(int value) {
        this.setWidth(value);
    }

    public final void setBottom(int value) {
        this.setHeight(value);
    }

    public final void setRight(int value) {
        this.setDepth(value);
    }

    public final void setColumns(int value) {
        this.setChannels(value);
    }

    public final void setBitDepth(int value) {
        this.setResolution(value);
    }

    public final void setFields(CharField[] value) {
        this.setCharFields(value);
    }

    /**
     * The compression value becomes codeA, which lands in trailer bytes 4, 5, 27 and 28.
     */
    public final void setCompression(short value) {
        this.setCodeA(value);
    }

    /**
     * The flags value becomes codeB, which lands in trailer bytes 6, 7, 29 and 30.
     */
    public final void setFlags(short value) {
        this.setCodeB(value);
    }

    /**
     * The opacity value becomes extraCode, which lands in trailer bytes 8, 9, 31 and 32.
     */
    public final void setOpacity(short value) {
        this.setExtraCode(value);
    }

    public final void setRawBytes(byte[] value) {
        this.setTrailerBytes(value);
    }
}
