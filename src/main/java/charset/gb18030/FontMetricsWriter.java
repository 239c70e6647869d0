package charset.gb18030;

/**
 * The two lookup tables of a double-byte code page. bytesToChars is indexed by a single byte or
 * by lead byte << 8 | trail byte; charsToBytes holds two entries per char, the high byte first,
 * with a zero high byte for a char that maps to one byte.
 */
final class FontMetricsWriter {
    final char[] bytesToChars;
    final byte[] charsToBytes;

    FontMetricsWriter(char[] bytesToChars, byte[] charsToBytes) {
        this.bytesToChars = bytesToChars;
        this.charsToBytes = charsToBytes;
    }
}
