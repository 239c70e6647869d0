/*
 * Decodes prefix-coded symbols from a BitReader. A code is set up in one of two ways:
 * readSimpleCode stores one or two literal symbols, and readCodeLengths reads a small code-length
 * code, uses it to decode one length per symbol, and passes those lengths to buildCanonicalCode.
 * buildCanonicalCode assigns canonical codes and, through sortSymbols and buildTable, fills a flat
 * lookup array made of an 8-bit root table followed by sub-tables for longer codes. readSymbol
 * then uses either the simple symbols or that array, as simpleFlag selects, so a code must be set
 * up before readSymbol is called.
 */
package app.codec.huffman;

import app.image.frame.CodeLengthOrder;
import app.arrays.dynamic.DynamicArray;
import app.arrays.dynamic.Converter;
import app.codec.bitstream.BitReader;
import app.numeric.MathUtil;
import app.numeric.UnsignedInt;
import app.codec.exception.UnsupportedException;

import java.util.Comparator;

public class HuffmanDecoder {
    /**
     * Flat array shared by the root table and every sub-table; each buildTable call appends 2^bits
     * slots at its end, so sub-table offsets are indices into this same array.
     */
    private HuffmanEntry[] table;
    /**
     * Number of symbols with a nonzero length after buildCanonicalCode, or 1 or 2 after
     * readSimpleCode; readSymbol reads it only in simple mode.
     */
    private int symbolCount;
    private short[] simpleSymbols;
    /**
     * Nonzero selects simple mode in readSymbol; zero selects the table lookup.
     */
    private int simpleFlag;
    private final BitReader bitReader;


    public HuffmanDecoder(BitReader br) {
        this.bitReader = br;
        simpleSymbols = new short[2];
    }

    /**
     * Returns 0 or throws. The first loop stops at a second used symbol, so countSymbols ends as
     * 0, 1 or 2.
     */
    private int buildCanonicalCode(int[] code_length, int alphabet_size) {
        int countSymbols = 0;
        int symbol = 0;
        for (int i = 0; i < alphabet_size; ++i) {
            if (code_length[i] > 0) {
                symbol = i;
                countSymbols++;
                if (countSymbols > 1) {
                    break;
                }
            }
        }
        // a single used symbol needs no table
        if (countSymbols == 1) {
            symbolCount = 1;
            getSimpleSymbols()[0] = Converter.toInt16FromInt32(symbol);
            simpleFlag = 1;
            return 0;
        }
        // Reached with two or more used symbols, or with none; none leaves the maximum at 0 and is
        // rejected below.
        int MaxCodeLength = 0;
        for (int i = 0; i < alphabet_size; i++) {
            MaxCodeLength = MathUtil.max(MaxCodeLength, code_length[i]);
        }

        if (MaxCodeLength == 0 || MaxCodeLength > 15) {
            throw new UnsupportedException("Error build canonical: incorrect MaxCodeLength");
        }
        short[] code = new short[alphabet_size];

        // Lengths are visited shortest first and, within one length, in symbol order, each taking
        // the next code; doubling code1 after each length moves to the next longer level. Example
        // for lengths {1,2,2}: symbol 0 gets 0, code1 becomes 2, symbols 1 and 2 get 2 and 3
        // (binary 10 and 11), and code1 ends at 8.
        int current_len = 1;
        symbolCount = 0;
        int code1 = 0;
        while (current_len <= MaxCodeLength) {
            for (int i = 0; i < alphabet_size; i++) {
                if (code_length[i] == current_len) {
                    code[i] = (short) code1;
                    symbolCount++;
                    code1++;
                }
            }
            // More codes than the 2^len values of this length means the lengths cannot form a
            // prefix code.
            if (code1 > (1 << current_len)) {
                throw new UnsupportedException("Error build canonical: oversubscribed code lengths");
            }
            code1 <<= 1;
            current_len++;
        }
        if (symbolCount == 0) {
            throw new UnsupportedException("Error build canonical: incorrect symbol count");
        }
        // The loop doubles code1 once more after the last length, so a code that fills every slot
        // ends at 2^(max+1); in the {1,2,2} example that is 8.
        if (code1 != (1 << (MaxCodeLength + 1))) {
            throw new UnsupportedException("Error build canonical: incomplete code lengths");
        }
        // Codes here are still right-aligned values of their own length; sortSymbols left-aligns
        // them and builds the table.
        sortSymbols(code, code_length);
        simpleFlag = 0;
        return 0;
    }

    /**
     * Appends a table of 2^bits slots for symbolCount entries starting at offset and returns the
     * index where it starts. Entries must hold left-aligned codes, ordered so codes sharing a
     * prefix are adjacent, as sortSymbols arranges. A leaf slot gets value = code length left to
     * consume and bits = symbol; a link slot gets value = minus the sub-table width and bits =
     * sub-table start.
     */
    private int buildTable(CodeLengthEntry[] codeLengthEntries, int symbolCount, int bits,
                           int offset) {
        int currentOffset;
        if (getTable() != null) {
            currentOffset = getTable().length;
        } else {
            currentOffset = 0;
        }
        // New slots start with value 0, which the leaf branch treats as free; the array always
        // grows, because totalSize exceeds the current length.
        int totalSize = currentOffset + (1 << bits);
        HuffmanEntry[] table1;
        if (getTable() == null) {
            table1 = new HuffmanEntry[totalSize];
            this.table = table1;
        } else if (getTable().length < totalSize) {
            HuffmanEntry[][] storage = {getTable()};
            DynamicArray.resize(storage, totalSize);
            this.table = storage[0];
        }
        for (int i = currentOffset; i < totalSize; i++) {
            table[i] = new HuffmanEntry();
            table[i].setValue((short) 0);
            table[i].setBits((short) -1);
        }
        for (int ix = 0; ix < symbolCount; ix++) {
            int symbolIndex = offset + ix;
            byte codeLength = codeLengthEntries[symbolIndex].getLength();
            UnsignedInt code = codeLengthEntries[symbolIndex].getTable();
            short symbol = codeLengthEntries[symbolIndex].getSymbol();
            if ((codeLength & 0xFF) > bits) {
                // codes longer than this table's width share a prefix and go into a sub-table
                byte byteCodeLength = (byte) (codeLength - (Converter.toByteChecked(bits) & 0xFF));
                // prefix is the code's top bits, the index of its slot here; the entry keeps only
                // the leftover length and the code with those bits shifted out, ready for the
                // sub-table.
                int shiftBitsCount = 32 - bits;
                UnsignedInt prefix = UnsignedInt.shiftRight(code, shiftBitsCount);
                codeLengthEntries[symbolIndex].setLength(byteCodeLength);
                codeLengthEntries[symbolIndex].setTable(UnsignedInt.shiftLeft(code, bits));
                // Gathers following entries with the same prefix into one group, stripping the
                // prefix from each and tracking the longest leftover length; a leftover length of
                // zero or a different prefix ends the group.
                int next = ix + 1;
                while (next < symbolCount) {
                    int nextSymbolIndex = offset + next;
                    byte nextByteCodeLength = (byte) ((codeLengthEntries[nextSymbolIndex].getLength()
                            & 0xFF) - bits);
                    int nextCodeLength = nextByteCodeLength & 0xFF;

                    if (nextCodeLength <= 0) {
                        break;
                    }
                    codeLengthEntries[nextSymbolIndex].getTable().copyInto(code);
                    if (UnsignedInt.notEquals(UnsignedInt.shiftRight(code,
                            shiftBitsCount), prefix)) {
                        break;
                    }
                    codeLengthEntries[nextSymbolIndex].setLength(nextByteCodeLength);
                    codeLengthEntries[nextSymbolIndex].setTable(UnsignedInt.shiftLeft(code, bits));
                    byteCodeLength = (byte) MathUtil.max((byteCodeLength & 0xFF), nextCodeLength);
                    next++;
                }
                // The sub-table is as wide as the longest leftover length, capped at this table's
                // width; for example, with bits 8 and leftover lengths 2 and 4 it has 4 bits and
                // 16 slots.
                byte tableBits = (byte) MathUtil.min((byteCodeLength & 0xFF), bits);
                UnsignedInt unsignedBits = prefix.copy();
                HuffmanEntry huffmanEntry = table[(int) UnsignedInt.toLong(UnsignedInt
                        .add(UnsignedInt.valueOf(currentOffset), unsignedBits))];
                // a negative value marks a link to a sub-table of that many bits
                huffmanEntry.setValue(Converter.toInt16FromInt32(-(tableBits & 0xFF)));
                // The recursive call appends the sub-table after every slot allocated so far and
                // returns its start.
                int nextCallResult = buildTable(codeLengthEntries, next - ix, tableBits
                        & 0xFF, symbolIndex);
                if (nextCallResult < 0) {
                    return nextCallResult;
                }
                // The slot is looked up again because the recursive call replaced this.table with
                // a larger array.
                HuffmanEntry huffmanEntry2 = table[(int) UnsignedInt.toLong(UnsignedInt
                        .add(UnsignedInt.valueOf(currentOffset), unsignedBits))];
                huffmanEntry2.setBits(Converter.toInt16FromInt32(nextCallResult));
                // Skips the grouped entries, which the sub-table has already placed.
                ix = next - 1;
            } else {
                // fill every slot whose leading bits match the code
                UnsignedInt unsignedCode = UnsignedInt.shiftRight(code, 32 - bits);
                // A code shorter than the table width owns every slot whose top bits equal it,
                // 2^(bits - length) consecutive indices. Example: with bits 8 and code 101 of
                // length 3, the index starts at 160 and step is 32, filling slots 160 to 191.
                int step = 1 << (bits - (codeLength & 0xFF));
                for (int j = 0; j < step; j++) {
                    // A nonzero value means another code already took this slot, so the codes
                    // overlap.
                    if (table[(int) UnsignedInt.toLong(UnsignedInt
                            .add(UnsignedInt.valueOf(currentOffset), unsignedCode))]
                            .getValue() != 0) {
                        throw new UnsupportedException("Error table build: incorrect codes");
                    }
                    table[(int) UnsignedInt.toLong(UnsignedInt
                            .add(UnsignedInt.valueOf(currentOffset), unsignedCode))]
                            .setValue((short) (codeLength & 0xFF));
                    table[(int) UnsignedInt.toLong(UnsignedInt
                            .add(UnsignedInt.valueOf(currentOffset), unsignedCode))]
                            .setBits(Converter.toInt16FromInt32(symbol));
                    UnsignedInt.increment(unsignedCode);
                }
            }
        }
        return currentOffset;
    }

    /**
     * Turns right-aligned codes into left-aligned entries and passes them to buildTable with an
     * 8-bit root table. Codes longer than 8 bits come first, sorted so that those sharing a root
     * prefix sit together; codes of length 1 to 8 follow in symbol order, and zero lengths are
     * left out.
     */
    public void sortSymbols(short[] code, int[] code_length) {
        int j = 0;
        int i;
        int alphabet_size = code.length;
        int bits = 8;
        CodeLengthEntry[] codeLengthEntries = new CodeLengthEntry[alphabet_size];
        for (i = 0; i < code.length; i++) {
            codeLengthEntries[i] = new CodeLengthEntry();
        }

        // long codes first, sorted, then the short ones in symbol order
        for (i = 0; i < code.length; i++) {
            // The length is written to slot j before the test; an entry that fails the test is
            // overwritten by the next symbol.
            codeLengthEntries[j].setLength((byte) code_length[i]);
            if ((codeLengthEntries[j].getLength() & 0xFF) > bits) {
                // Shifting left by 32 minus the length moves the code's first bit to bit 31; for
                // example, length 10 shifts by 22.
                codeLengthEntries[j].setTable(UnsignedInt.valueOf(code[i]));
                codeLengthEntries[j].setTable(UnsignedInt
                        .shiftLeft(codeLengthEntries[j].getTable(), 32
                                - (codeLengthEntries[j].getLength() & 0xFF)));
                codeLengthEntries[j].setSymbol((short) i);
                j++;
            }
        }

        Comparator comparator = new ReversedCodeComparator();

        // Only the first j entries, the long codes, are sorted.
        DynamicArray.sortRange(DynamicArray.wrap(codeLengthEntries), 0, j - 0, comparator);

        // The j bound keeps writes inside the entry array.
        for (i = 0; i < code.length && j < alphabet_size; i++) {
            codeLengthEntries[j].setLength((byte) code_length[i]);
            if ((codeLengthEntries[j].getLength() & 0xFF) != 0
                    && (codeLengthEntries[j].getLength() & 0xFF) <= bits) {
                codeLengthEntries[j].setTable(UnsignedInt.valueOf(code[i]));
                codeLengthEntries[j].setTable(UnsignedInt
                        .shiftLeft(codeLengthEntries[j].getTable(), 32
                                - (codeLengthEntries[j].getLength() & 0xFF)));
                codeLengthEntries[j].setSymbol((short) i);
                j++;
            }
        }
        buildTable(codeLengthEntries, j, bits, 0);
    }


    /**
     * Reads this decoder's code for alphabet_size symbols and returns 0 or throws. A 19-symbol
     * code-length code is read as 3-bit lengths, in CodeLengthOrder.order order, into a second
     * decoder on the same BitReader; that decoder decodes one length per symbol, with run codes,
     * and the lengths go to buildCanonicalCode.
     */
    public int readCodeLengths(int alphabet_size) {
        int CODE_LENGTH_CODES = 18;
        int symbolsIndex;
        // Last nonzero length seen, which symbol 16 repeats; it starts at 8, so a 16 before any
        // nonzero length repeats 8.
        int previousCodeIndex = 8;
        HuffmanDecoder decoder = new HuffmanDecoder(bitReader);
        int STORAGE_SIZE = CODE_LENGTH_CODES + 1;
        int[] storage = new int[STORAGE_SIZE];
        // 4 bits plus 4 gives 4 to 19 lengths; positions not read stay 0 and mark unused
        // code-length symbols.
        int numCodes = bitReader.readBits(4) + 4;
        if (numCodes > CODE_LENGTH_CODES + 1) {
            throw new UnsupportedException("Error code normal: incorrect numcodes");
        }
        for (int i = 0; i < numCodes; i++) {
            int codeLengthCode = CodeLengthOrder.order[i];
            storage[codeLengthCode] = bitReader.readBits(3);
        }
        decoder.buildCanonicalCode(storage, STORAGE_SIZE);
        int[] code_lengths = new int[alphabet_size];
        int newLength;
        int maxSymbol;
        // Optional limit: a 3-bit n gives the width 2 + 2n of the next field, and maxSymbol is 2
        // plus that field. Example: n = 1 reads a 4-bit field, so a field of 5 gives a limit of 7.
        if (bitReader.readBit()) {
            int encodeLengthSize = bitReader.readBits(3);
            newLength = 2 + 2 * encodeLengthSize;
            maxSymbol = 2 + bitReader.readBits(newLength);
            if (maxSymbol > alphabet_size) {
                throw new UnsupportedException("Error code normal: maxSymbol > alphabetSize");
            }
        } else {
            maxSymbol = alphabet_size;
        }
        symbolsIndex = 0;
        // maxSymbol counts decoded symbols, not lengths written, so a run symbol uses one unit
        // however many lengths it fills; lengths never reached stay 0.
        while (symbolsIndex < alphabet_size && maxSymbol-- != 0) {
            int symbol = decoder.readSymbol();
            if (symbol < 16) {
                code_lengths[symbolsIndex++] = symbol;
                if (symbol > 0) {
                    previousCodeIndex = symbol;
                }
                continue;
            }
            // 16 repeats the previous non-zero length, 17 and 18 repeat zero
            int oldSymbol;
            int oldSymbolCount;
            // 18 writes 11 to 138 zeros, 17 writes 3 to 10 zeros, and 16 writes 3 to 6 copies of
            // the previous length; for example, 17 with extra bits 5 writes 8 zeros.
            switch (symbol) {
                case 18:
                    oldSymbolCount = 11 + bitReader.readBits(7);
                    oldSymbol = 0;
                    break;
                case 17:
                    oldSymbolCount = 3 + bitReader.readBits(3);
                    oldSymbol = 0;
                    break;
                case 16:
                    oldSymbolCount = 3 + bitReader.readBits(2);
                    oldSymbol = previousCodeIndex;
                    break;
                default:
                    oldSymbolCount = 0;
                    oldSymbol = 0;
                    break;
            }
            // A run that would pass the end of the alphabet is rejected before anything is
            // written.
            if (symbolsIndex + oldSymbolCount > alphabet_size){
                throw new UnsupportedException("Error code normal: symbol+repeat> alphabetSize");
            }
            while (oldSymbolCount-- > 0) {
                code_lengths[symbolsIndex++] = oldSymbol;
            }
        }
        buildCanonicalCode(code_lengths, alphabet_size);
        return 0;
    }

    public HuffmanEntry[] getTable() {
        return table;
    }

    /**
     * Decodes one symbol and advances the reader by its code's bits. In simple mode a single
     * symbol takes no bits and two symbols take one bit. Otherwise the next 8 bits are read with
     * the true flag and left in place, mapped through CodeLengthOrder.transforms to a root slot,
     * and only takeBits advances the reader.
     */
    public int readSymbol() {
        int codeLength;
        if (simpleFlag != 0) {
            if (symbolCount == 1) {
                return getSimpleSymbols()[0];
            }
            codeLength = bitReader.readBits(1);
            return getSimpleSymbols()[codeLength];
        }
        long data = bitReader.readBits(8, true) & 0xFFFFFFFFL;
        byte[] transforms = CodeLengthOrder.transforms;
        int index = (int) (transforms[(int) data] & 0xFFL);
        short bits = getTable()[index].getBits();
        short value = getTable()[index].getValue();
        // a negative value points to a sub-table of -value bits
        if (value < 0) {
            // The root's 8 bits are consumed first; then -value bits are read and mapped the same
            // way, shifting right by 8 - nbits keeps the mapped byte's top nbits, and the link's
            // bits field adds the sub-table start.
            bitReader.takeBits(8);
            int nbits = -value;
            long symbolOffset = bitReader.readBits(nbits, true) & 0xFFFFFFFFL;
            int offset = (int) ((((transforms[(int) symbolOffset] & 0xFF) >> (8 - nbits)) + bits)
                    & 0xFFFFFFFFL);
            bits = getTable()[offset].getBits();
            value = getTable()[offset].getValue();
        }
        // For a leaf, value is the code length left to consume and bits is the symbol.
        bitReader.takeBits(value);
        return bits;
    }


    /**
     * Sets up simple mode without a table: one bit picks one or two symbols, another bit picks an
     * 8-bit or 1-bit width for the first symbol, and a second symbol is always 8 bits.
     */
    public void readSimpleCode() {
        symbolCount = bitReader.readBits(1) + 1;
        if (bitReader.readBit()) {
            getSimpleSymbols()[0] = (short) bitReader.readBits(8);
        } else {
            getSimpleSymbols()[0] = Converter.toInt16FromInt32(bitReader.readBits(1));
        }
        if (symbolCount == 2) {
            getSimpleSymbols()[1] = Converter.toInt16FromInt32(bitReader.readBits(8));
        }
        simpleFlag = 1;
    }

    /**
     * Returns the internal array, so writes through it change what readSymbol returns.
     */
    public short[] getSimpleSymbols() {
        return simpleSymbols;
    }

    /**
     * Orders entries by descending left-aligned code, so long codes sharing a root prefix sit next
     * to each other for buildTable. Both codes are halved first, so each is below 2^31 and their
     * difference fits in an int.
     */
    public static class ReversedCodeComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            CodeLengthEntry e1 = (CodeLengthEntry) o1;
            UnsignedInt code1 = e1.getTable();
            CodeLengthEntry e2 = (CodeLengthEntry) o2;
            UnsignedInt code2 = e2.getTable();
            code1 = UnsignedInt.shiftRight(code1, 1);
            code2 = UnsignedInt.shiftRight(code2, 1);
            return (int) UnsignedInt.toLong(UnsignedInt.subtract(code2, code1));
        }
    }

}
