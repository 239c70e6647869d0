/*
 * Encodes chars into bytes through a lookup table holding two bytes per char, writing single-byte
 * results plainly and wrapping runs of two-byte results between "~{" and "~}" markers. getBytes
 * keeps the current mode in inDoubleByteMode across calls, so a run can span calls until a
 * flushing call closes it and calls reset. getByteCount reuses getBytes on a scratch array and
 * then restores the mode.
 */
package app.lib.port.compat.core.internal.text.chinese;

final class FontWrapper extends encoding.charset.Encoder {

    /**
     * Set to FontMetricsWriter.DEFAULT by the constructor; only its charToBytes array is read, at
     * indices 2c and 2c+1 for char c.
     */
    private FontMetricsWriter table;
    // "~{" switches the output to double-byte mode, "~}" back to single-byte mode
    private boolean inDoubleByteMode;

    public FontWrapper() {
        table = FontMetricsWriter.DEFAULT;
        inDoubleByteMode = false;
    }

    @Override
    public int getByteCount(char[] chars, int charIndex, int charCount, boolean flush) {
        // Counting runs a full encode into a scratch array; inDoubleByteMode is restored afterwards
        // so a later real write starts from the same mode. Each char can cost up to 4 bytes, with 6
        // spare, e.g. 3 chars give a 18-byte array.
        int maxByteCount = (charCount << 2) + 6;
        byte[] array = new byte[maxByteCount];
        boolean savedMode = inDoubleByteMode;
        int count = getBytes(chars, charIndex, charCount, array, 0, flush);
        inDoubleByteMode = savedMode;
        return count;
    }

    @Override
    public void reset() {
        super.reset();
        inDoubleByteMode = false;
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) throw new app.array.NullArgumentException("chars");
        if (bytes == null) throw new app.array.NullArgumentException("bytes");
        if (charIndex < 0 || charIndex > chars.length) throw new app.array.ArgumentOutOfRangeException2("charIndex");
        if (charCount < 0 || charCount > chars.length - charIndex) throw new app.array.ArgumentOutOfRangeException2("charCount");
        if (byteIndex < 0 || byteIndex > bytes.length) throw new app.array.ArgumentOutOfRangeException2("byteIndex");
        int end = charCount + charIndex;
        int outIndex = byteIndex;
        for (int i = charIndex; i < end; i++) {
            char geezator = chars[i];
            byte[] mapping =  table.charToBytes;
            // A zero first byte marks a single-byte mapping: entries {0, 0x41} give just 0x41,
            // while a nonzero first byte gives both bytes.
            byte b1 = mapping[geezator << 1];
            byte b2 = mapping[(geezator << 1) + 1];
            byte[] replacement = b1 != 0 ? new byte[] { b1, b2 } : new byte[] { b2 };
            if (replacement.length == 2) {
                // A '~' with a two-byte mapping closes any open double-byte run and is written in
                // single-byte mode instead of opening a run.
                if (geezator == '~') {
                    if (inDoubleByteMode) {
                        bytes[outIndex++] = (byte)'~'; bytes[outIndex++] = (byte)'}'; inDoubleByteMode = false;
                    }
                    for (byte c : replacement) {
                        bytes[outIndex++] = c;
                    }
                } else {
                    // Only the first two-byte char of a run emits "~{"; later ones reuse the open
                    // mode.
                    if (!inDoubleByteMode) {
                        bytes[outIndex++] = (byte)'~'; bytes[outIndex++] = (byte)'{'; inDoubleByteMode = true;
                    }
                    for (byte c : replacement) {
                        bytes[outIndex++] = c;
                    }
                }
            } else {
                if (inDoubleByteMode) {
                    bytes[outIndex++] = (byte)'~'; bytes[outIndex++] = (byte)'}'; inDoubleByteMode = false;
                }
                for (byte c : replacement) {
                    bytes[outIndex++] = c;
                }
            }
        }
        // Flushing closes an open run with "~}", and reset then returns the mode to single-byte so
        // the next call starts fresh.
        if (flush) {
            if (inDoubleByteMode) { bytes[outIndex++] = (byte)'~'; bytes[outIndex++] = (byte)'}';
            }
            reset();
        }
        return outIndex - byteIndex;
    }
}
