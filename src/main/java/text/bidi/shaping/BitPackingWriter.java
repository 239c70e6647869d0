package text.bidi.shaping;

import java.text.Bidi;

/**
 * The embedding levels of one paragraph after the Unicode bidirectional algorithm.
 */
final class BitPackingWriter {

    private final byte[] levels;

    /**
     * @param paragraphLevel 1 for a right-to-left paragraph, 0 for left-to-right
     */
    BitPackingWriter(char[] text, int start, int length, byte paragraphLevel) {
        Bidi bidi = new Bidi(text, start, null, 0, length,
                (paragraphLevel & 1) != 0 ? Bidi.DIRECTION_RIGHT_TO_LEFT : Bidi.DIRECTION_LEFT_TO_RIGHT);
        this.levels = new byte[length];
        for (int i = 0; i < length; i++) {
            this.levels[i] = (byte) bidi.getLevelAt(i);
        }
    }

    /**
     * One level per character: even is left-to-right, odd is right-to-left.
     */
    byte[] getLevels() {
        return this.levels;
    }
}
