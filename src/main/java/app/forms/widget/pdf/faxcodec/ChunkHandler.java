package app.forms.widget.pdf.faxcodec;

import app.files.stream.AsyncStream;
import imaging.sdk.internal.core.image.codec.fax.FaxCodeTables;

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

    /** Run length by code, keyed by the code length in the high half and the code bits below. */
    private static final Map<Integer, Integer> WHITE_CODES = new HashMap<Integer, Integer>();
    private static final Map<Integer, Integer> BLACK_CODES = new HashMap<Integer, Integer>();

    static {
        addCodes(WHITE_CODES, FaxCodeTables.whiteCodes());
        addCodes(WHITE_CODES, FaxCodeTables.commonCodes());
        addCodes(BLACK_CODES, FaxCodeTables.blackCodes());
        addCodes(BLACK_CODES, FaxCodeTables.commonCodes());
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

    /** Reads the (code length, code bits, run length) triples of a T.4 code table. */
    private static void addCodes(Map<Integer, Integer> table, int[] codes) {
        for (int i = 0; i + 2 < codes.length; i += 3) {
            table.put(key(codes[i], codes[i + 1]), codes[i + 2]);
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
