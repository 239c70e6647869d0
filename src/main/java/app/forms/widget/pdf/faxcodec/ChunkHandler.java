package app.forms.widget.pdf.faxcodec;

import app.files.stream.AsyncStream;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes CCITT fax data (ITU-T T.4 and T.6): Group 3 one-dimensional coding for K = 0, Group 3
 * mixed one- and two-dimensional coding for K > 0 and Group 4 two-dimensional coding for K < 0.
 * The rows come out one after another, one bit a pixel, most significant bit first, each row
 * padded with white to whole bytes.
 */
public final class ChunkHandler {

    private static final int MODE_PASS = 0;
    private static final int MODE_HORIZONTAL = 1;
    private static final int MODE_VERTICAL = 2;
    private static final int MODE_ERROR = 3;

    /** Terminating codes of white runs 0 to 63. */
    private static final String[] WHITE_TERMINATING = {
        "00110101", "000111", "0111", "1000", "1011", "1100", "1110", "1111",
        "10011", "10100", "00111", "01000", "001000", "000011", "110100", "110101",
        "101010", "101011", "0100111", "0001100", "0001000", "0010111", "0000011", "0000100",
        "0101000", "0101011", "0010011", "0100100", "0011000", "00000010", "00000011", "00011010",
        "00011011", "00010010", "00010011", "00010100", "00010101", "00010110", "00010111", "00101000",
        "00101001", "00101010", "00101011", "00101100", "00101101", "00000100", "00000101", "00001010",
        "00001011", "01010010", "01010011", "01010100", "01010101", "00100100", "00100101", "01011000",
        "01011001", "01011010", "01011011", "01001010", "01001011", "00110010", "00110011", "00110100"
    };

    /** Make-up codes of white runs 64 to 1728, in steps of 64. */
    private static final String[] WHITE_MAKEUP = {
        "11011", "10010", "010111", "0110111", "00110110", "00110111", "01100100", "01100101",
        "01101000", "01100111", "011001100", "011001101", "011010010", "011010011", "011010100",
        "011010101", "011010110", "011010111", "011011000", "011011001", "011011010", "011011011",
        "010011000", "010011001", "010011010", "011000", "010011011"
    };

    /** Terminating codes of black runs 0 to 63. */
    private static final String[] BLACK_TERMINATING = {
        "0000110111", "010", "11", "10", "011", "0011", "0010", "00011",
        "000101", "000100", "0000100", "0000101", "0000111", "00000100", "00000111", "000011000",
        "0000010111", "0000011000", "0000001000", "00001100111", "00001101000", "00001101100",
        "00000110111", "00000101000", "00000010111", "00000011000", "000011001010", "000011001011",
        "000011001100", "000011001101", "000001101000", "000001101001", "000001101010", "000001101011",
        "000011010010", "000011010011", "000011010100", "000011010101", "000011010110", "000011010111",
        "000001101100", "000001101101", "000011011010", "000011011011", "000001010100", "000001010101",
        "000001010110", "000001010111", "000001100100", "000001100101", "000001010010", "000001010011",
        "000000100100", "000000110111", "000000111000", "000000100111", "000000101000", "000001011000",
        "000001011001", "000000101011", "000000101100", "000001011010", "000001100110", "000001100111"
    };

    /** Make-up codes of black runs 64 to 1728, in steps of 64. */
    private static final String[] BLACK_MAKEUP = {
        "0000001111", "000011001000", "000011001001", "000001011011", "000000110011", "000000110100",
        "000000110101", "0000001101100", "0000001101101", "0000001001010", "0000001001011",
        "0000001001100", "0000001001101", "0000001110010", "0000001110011", "0000001110100",
        "0000001110101", "0000001110110", "0000001110111", "0000001010010", "0000001010011",
        "0000001010100", "0000001010101", "0000001011010", "0000001011011", "0000001100100",
        "0000001100101"
    };

    /** Make-up codes of runs 1792 to 2560, in steps of 64, shared by both colours. */
    private static final String[] EXTENDED_MAKEUP = {
        "00000001000", "00000001100", "00000001101", "000000010010", "000000010011", "000000010100",
        "000000010101", "000000010110", "000000010111", "000000011100", "000000011101",
        "000000011110", "000000011111"
    };

    /** Run length by code, keyed by the code length in the high half and the code bits below. */
    private static final Map<Integer, Integer> WHITE_CODES = new HashMap<Integer, Integer>();
    private static final Map<Integer, Integer> BLACK_CODES = new HashMap<Integer, Integer>();

    static {
        addCodes(WHITE_CODES, WHITE_TERMINATING, 0, 1);
        addCodes(WHITE_CODES, WHITE_MAKEUP, 64, 64);
        addCodes(WHITE_CODES, EXTENDED_MAKEUP, 1792, 64);
        addCodes(BLACK_CODES, BLACK_TERMINATING, 0, 1);
        addCodes(BLACK_CODES, BLACK_MAKEUP, 64, 64);
        addCodes(BLACK_CODES, EXTENDED_MAKEUP, 1792, 64);
    }

    private final AsyncStream data;
    private final int k;
    private final boolean encodedByteAlign;
    private final int columns;
    private final int rows;
    private final boolean endOfBlock;
    private final boolean blackIs1;

    private byte[] bytes;
    private long bitPos;

    /** Changing elements of the reference line, followed by three entries equal to columns. */
    private int[] reference;
    /** Changing elements of the line being decoded. */
    private int[] changes;
    private int changeCount;

    /** a1 - b1 of the last vertical mode code read. */
    private int verticalOffset;

    private byte[] row;
    private int rowPos;
    private int rowsDone;
    private boolean ended;

    /**
     * End-of-line codes are recognised before any row whether or not endOfLine announces them,
     * so that flag changes nothing here.
     */
    public ChunkHandler(AsyncStream data, int k, boolean endOfLine, boolean encodedByteAlign, int columns,
            int rows, boolean endOfBlock, boolean blackIs1) {
        this.data = data;
        this.k = k;
        this.encodedByteAlign = encodedByteAlign;
        this.columns = columns;
        this.rows = rows;
        this.endOfBlock = endOfBlock;
        this.blackIs1 = blackIs1;
    }

    private static void addCodes(Map<Integer, Integer> table, String[] codes, int firstRun, int step) {
        for (int i = 0; i < codes.length; i++) {
            table.put(key(codes[i].length(), Integer.parseInt(codes[i], 2)), firstRun + i * step);
        }
    }

    private static int key(int length, int code) {
        return (length << 16) | code;
    }

    /**
     * Reads the whole encoded stream from its current position and resets the decoder to the
     * first row, whose reference line is all white.
     */
    public void initialize() {
        java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = this.data.read(buffer, 0, buffer.length)) > 0) {
            all.write(buffer, 0, count);
        }
        this.bytes = all.toByteArray();
        this.bitPos = 0;
        this.reference = new int[] {this.columns, this.columns, this.columns};
        this.changes = new int[64];
        this.changeCount = 0;
        this.row = new byte[(this.columns + 7) / 8];
        this.rowPos = this.row.length;
        this.rowsDone = 0;
        this.ended = false;
    }

    /**
     * The next byte of decoded pixels, 0 to 255. Rows past the end of the data come out white.
     */
    public int nextByte() {
        if (this.rowPos >= this.row.length) {
            if (!decodeRow()) {
                fillWhite();
            }
            this.rowPos = 0;
        }
        return this.row[this.rowPos++] & 0xFF;
    }

    private int peekBit(long offset) {
        long p = this.bitPos + offset;
        int index = (int) (p >>> 3);
        if (index >= this.bytes.length) {
            return -1;
        }
        return (this.bytes[index] >> (7 - (int) (p & 7))) & 1;
    }

    private int readBit() {
        int bit = peekBit(0);
        if (bit >= 0) {
            this.bitPos++;
        }
        return bit;
    }

    private boolean atEnd() {
        return (this.bitPos >>> 3) >= this.bytes.length;
    }

    private void alignToByte() {
        this.bitPos = (this.bitPos + 7) & ~7L;
    }

    /**
     * The bit count of an end-of-line code (fill zeros, then 000000000001) starting here, or 0
     * when none starts here. No run or mode code has more than seven leading zeros.
     */
    private int endOfLineLength() {
        int zeros = 0;
        while (true) {
            int bit = peekBit(zeros);
            if (bit < 0) {
                return 0;
            }
            if (bit == 1) {
                break;
            }
            zeros++;
        }
        return zeros >= 11 ? zeros + 1 : 0;
    }

    /**
     * Decodes the next row into the row buffer. False when no row is left: the row count is
     * reached, the data has ended or an end-of-block code was read.
     */
    private boolean decodeRow() {
        if (this.ended || (this.rows > 0 && this.rowsDone >= this.rows)) {
            return false;
        }
        if (this.k < 0 && this.encodedByteAlign) {
            alignToByte();
        }
        int eol = endOfLineLength();
        if (eol == 0 && this.k >= 0 && this.encodedByteAlign) {
            alignToByte();
            eol = endOfLineLength();
        }
        if (eol > 0) {
            this.bitPos += eol;
            if (this.endOfBlock && isSecondEndOfLine()) {
                this.ended = true;
                return false;
            }
        }
        boolean twoDimensional = this.k < 0;
        if (this.k > 0) {
            int tag = readBit();
            if (tag < 0) {
                this.ended = true;
                return false;
            }
            twoDimensional = tag == 0;
        }
        if (atEnd()) {
            this.ended = true;
            return false;
        }
        this.changeCount = 0;
        boolean complete = twoDimensional ? decodeTwoDimensional() : decodeOneDimensional();
        render();
        this.reference = new int[this.changeCount + 3];
        System.arraycopy(this.changes, 0, this.reference, 0, this.changeCount);
        this.reference[this.changeCount] = this.columns;
        this.reference[this.changeCount + 1] = this.columns;
        this.reference[this.changeCount + 2] = this.columns;
        this.rowsDone++;
        if (!complete) {
            // A code that is no valid code, or data that ends inside the row, ends decoding; the
            // part of the row read so far is kept.
            this.ended = true;
        }
        return true;
    }

    /**
     * True when another end-of-line code follows at once (Group 3 with two-dimensional coding
     * puts a tag bit after each one), which makes an end-of-block or return-to-control sequence.
     * The position is left unchanged.
     */
    private boolean isSecondEndOfLine() {
        long saved = this.bitPos;
        if (this.k > 0) {
            this.bitPos++;
        }
        boolean second = endOfLineLength() > 0;
        this.bitPos = saved;
        return second;
    }

    private boolean decodeOneDimensional() {
        int a0 = 0;
        boolean white = true;
        while (a0 < this.columns) {
            int run = readRun(white);
            if (run < 0) {
                return false;
            }
            a0 = Math.min(a0 + run, this.columns);
            addChange(a0);
            white = !white;
        }
        return true;
    }

    private boolean decodeTwoDimensional() {
        int a0 = -1;
        boolean white = true;
        int j = 0;
        while (a0 < this.columns) {
            // b1 is the first changing element of the reference line right of a0 whose colour is
            // opposite to the current one; changes at even indices turn white into black.
            j = Math.max(0, j - 2);
            while (this.reference[j] <= a0) {
                j++;
            }
            if ((j & 1) != (white ? 0 : 1)) {
                j++;
            }
            int b1 = this.reference[j];
            int b2 = this.reference[j + 1];
            switch (readMode()) {
                case MODE_PASS:
                    a0 = b2;
                    break;
                case MODE_HORIZONTAL: {
                    int first = readRun(white);
                    int second = first < 0 ? -1 : readRun(!white);
                    if (second < 0) {
                        return false;
                    }
                    int start = Math.max(a0, 0);
                    int a1 = Math.min(start + first, this.columns);
                    int a2 = Math.min(a1 + second, this.columns);
                    addChange(a1);
                    addChange(a2);
                    a0 = a2;
                    break;
                }
                case MODE_VERTICAL: {
                    int a1 = Math.min(Math.max(b1 + this.verticalOffset, Math.max(a0, 0)), this.columns);
                    addChange(a1);
                    a0 = a1;
                    white = !white;
                    break;
                }
                default:
                    return false;
            }
        }
        return true;
    }

    /**
     * Reads a two-dimensional mode code; a vertical mode leaves a1 - b1 in verticalOffset.
     */
    private int readMode() {
        int code = 0;
        for (int length = 1; length <= 7; length++) {
            int bit = readBit();
            if (bit < 0) {
                return MODE_ERROR;
            }
            code = (code << 1) | bit;
            if (length == 1 && code == 1) {
                this.verticalOffset = 0;
                return MODE_VERTICAL;
            }
            if (length == 3) {
                if (code == 3) {
                    this.verticalOffset = 1;
                    return MODE_VERTICAL;
                }
                if (code == 2) {
                    this.verticalOffset = -1;
                    return MODE_VERTICAL;
                }
                if (code == 1) {
                    return MODE_HORIZONTAL;
                }
            }
            if (length == 4 && code == 1) {
                return MODE_PASS;
            }
            if (length == 6) {
                if (code == 3) {
                    this.verticalOffset = 2;
                    return MODE_VERTICAL;
                }
                if (code == 2) {
                    this.verticalOffset = -2;
                    return MODE_VERTICAL;
                }
            }
            if (length == 7) {
                if (code == 3) {
                    this.verticalOffset = 3;
                    return MODE_VERTICAL;
                }
                if (code == 2) {
                    this.verticalOffset = -3;
                    return MODE_VERTICAL;
                }
            }
        }
        return MODE_ERROR;
    }

    /**
     * Reads make-up codes and the closing terminating code of one run; -1 for a code that is in
     * neither table or data that ends.
     */
    private int readRun(boolean white) {
        Map<Integer, Integer> table = white ? WHITE_CODES : BLACK_CODES;
        int total = 0;
        while (true) {
            int run = readCode(table);
            if (run < 0) {
                return -1;
            }
            total += run;
            if (run < 64) {
                return total;
            }
        }
    }

    private int readCode(Map<Integer, Integer> table) {
        int code = 0;
        for (int length = 1; length <= 13; length++) {
            int bit = readBit();
            if (bit < 0) {
                return -1;
            }
            code = (code << 1) | bit;
            Integer run = table.get(key(length, code));
            if (run != null) {
                return run;
            }
        }
        return -1;
    }

    private void addChange(int position) {
        if (this.changeCount == this.changes.length) {
            int[] grown = new int[this.changes.length * 2];
            System.arraycopy(this.changes, 0, grown, 0, this.changeCount);
            this.changes = grown;
        }
        this.changes[this.changeCount++] = position;
    }

    private void fillWhite() {
        byte white = (byte) (this.blackIs1 ? 0x00 : 0xFF);
        for (int i = 0; i < this.row.length; i++) {
            this.row[i] = white;
        }
    }

    /** Writes the decoded changes of the row as pixels, starting white. */
    private void render() {
        fillWhite();
        boolean white = true;
        int x = 0;
        for (int i = 0; i <= this.changeCount; i++) {
            int end = i < this.changeCount ? Math.min(this.changes[i], this.columns) : this.columns;
            if (!white) {
                for (int p = x; p < end; p++) {
                    if (this.blackIs1) {
                        this.row[p >> 3] |= (byte) (0x80 >> (p & 7));
                    } else {
                        this.row[p >> 3] &= (byte) ~(0x80 >> (p & 7));
                    }
                }
            }
            x = Math.max(x, end);
            white = !white;
        }
    }
}
