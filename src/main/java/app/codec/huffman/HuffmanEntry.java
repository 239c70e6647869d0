/*
 * Lookup slot: a leaf stores code length and symbol; a link stores minus sub-table width and
 * start.
 */
package app.codec.huffman;

public class HuffmanEntry {
    private short value;
    private short bits;

    public short getValue() {
        return value;
    }

    public short getBits() {
        return bits;
    }

    public void setBits(short bits1) {
        this.bits = bits1;
    }

    public void setValue(short value1) {
        this.value = value1;
    }
}
