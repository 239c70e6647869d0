/*
 * Holds one symbol with its code length and its code value, an UnsignedInt that HuffmanDecoder
 * keeps left-aligned in 32 bits. setTable and getTable copy that value, so callers never share it
 * with the entry.
 */
package app.codec.huffman;

import app.numeric.UnsignedInt;

public class CodeLengthEntry {
    private short symbol;
    private byte length;
    private UnsignedInt table;

    public CodeLengthEntry() {
        table = new UnsignedInt();
    }

    public void setTable(UnsignedInt table1) {
        this.table = table1.copy();
    }

    public byte getLength() {
        return length;
    }

    public void setLength(byte length1) {
        this.length = length1;
    }

    public short getSymbol() {
        return symbol;
    }

    public void setSymbol(short symbol1) {
        this.symbol = symbol1;
    }

    public UnsignedInt getTable() {
        return table.copy();
    }
}
