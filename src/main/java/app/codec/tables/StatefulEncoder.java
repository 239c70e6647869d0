/*
 * Encodes chars into a stateful byte stream that switches between single-byte, double-byte and
 * halfwidth katakana states, writing escape or shift bytes whenever the needed state differs from
 * currentState. Lookups use CodePageTables.codePage50220, and subclasses supply the katakana bytes
 * and the katakana target state. currentState and defaultState persist across getBytes calls, so a
 * run of calls forms one stream until a call with flush returns it to state 1.
 */
package app.codec.tables;

import app.exceptions.ArgumentNullException;
import app.exceptions.ArgumentOutOfRangeException;
import encoding.charset.Encoder;

abstract class StatefulEncoder extends Encoder {

    private CodePageTables tables = CodePageTables.codePage50220;

    private byte[] singleByteEscape = new byte[] { 0x1B, 0x28, 0x42 };
    private byte[] katakanaEscape = new byte[] { 0x1B, 0x28, 0x49 };
    private byte[] doubleByteEscape = new byte[] { 0x1B, 0x24, 0x42 };

    // states: 1 = single byte, 3 = double byte, 4 = shifted-out katakana
    private int currentState = 1;
    /**
     * The state to restore when leaving state 4, recorded just before entering it.
     */
    private int defaultState = 1;

    @Override
    public int getByteCount(char[] chars, int index, int count, boolean flush) {
        // Counts by running a full encode into a scratch buffer of count*5+8 bytes (18 for two
        // chars); because getBytes updates currentState and defaultState, counting also moves the
        // state that the next getBytes call starts from.
        return getBytes(chars, index, count, new byte[(count*5)+8], 0, flush);
    }

    @Override
    public int getBytes(char[] chars, int charIndex, int charCount, byte[] bytes, int byteIndex, boolean flush) {
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (charIndex < 0 || charIndex > chars.length) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        if (charCount < 0 || charCount > chars.length - charIndex) {
            throw new ArgumentOutOfRangeException("charCount");
        }
        if (byteIndex < 0 || byteIndex > bytes.length) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        char ch;
        int i = byteIndex;
        int len = charIndex + charCount;
        int destinationState;
        while (charIndex < len) {
            byte[] normalBytes;
            ch = chars[charIndex];
            destinationState = currentState;
            // halfwidth katakana
            if (ch > (char)(0xff60) && ch < (char)(0xffa0)) {
                normalBytes = getKatakanaBytes(ch);
                destinationState = katakanaState();
                if (destinationState == 4 && currentState != 4) {
                    defaultState = currentState;
                }
            }
            else {
                // charToByteTable holds two bytes per char: a lead byte, which is zero for a
                // single-byte char, then the byte itself; e.g. char 0x41 reads entries 130 and
                // 131.
                int index = tables.charToByteTable[(int)(ch) * 2];
                byte single = tables.charToByteTable[(int)(ch) * 2 + 1];
                if (index != 0) {
                    normalBytes = new byte[] { (byte)(index), single };
                }
                else {
                    normalBytes = new byte[] { single };
                }
            }
            if (destinationState != currentState) {
                // The katakana state is closed with 0x0F before any other shift is written.
                if (currentState == 4) {
                    bytes[i++] = 0x0F;
                }
                // The StateTable id of the target state picks the shift: id 1 writes
                // katakanaEscape, 2 writes doubleByteEscape and 3 writes the single byte 0x0E.
                switch (StateTable.stateIds[destinationState-1]) {
                    case 1:
                    {
                        for (int j = 0; j < katakanaEscape.length; j++) {
                            bytes[i++] = katakanaEscape[j];
                        }
                        currentState = destinationState;
                        break;
                    }
                    case 2:
                    {
                        for (int j = 0; j < doubleByteEscape.length; j++) {
                            bytes[i++] = doubleByteEscape[j];
                        }
                        currentState = destinationState;
                        break;
                    }
                    case 3:
                    {
                        bytes[i++] = 0x0E;
                        currentState = destinationState;
                        break;
                    }
                }
                for (int j = 0; j < normalBytes.length; j++) {
                    bytes[i++] = normalBytes[j];
                }
            }
            // two-byte character
            else if ( normalBytes.length == 0x02 ) {
                // Leaving state 4 restores defaultState after 0x0F, so doubleByteEscape is skipped
                // when that state was already 3.
                if (currentState == 4) {
                    bytes[i++] = 0x0F;
                    currentState = defaultState;
                }
                if (currentState != 3) {
                    for (int j = 0; j < doubleByteEscape.length; j++) {
                        bytes[i++] = doubleByteEscape[j];
                    }
                    currentState = 3;
                }
                for (int j = 0; j < normalBytes.length; j++) {
                    bytes[i++] = normalBytes[j];
                }
            }
            else if ( normalBytes.length == 0x01 ) {
                if (currentState == 4) {
                    // In state 4 a halfwidth katakana byte goes out with no shift; any other
                    // single byte closes state 4 and returns to state 1 by way of defaultState.
                    if (ch > (char)0xff60 && ch < (char)0xffa0){
                        bytes[i++] = normalBytes[0];
                    }
                    else {
                        bytes[i++] = (byte)(0x0F);
                        currentState = defaultState;
                        if (currentState != 1) {
                            for (int j = 0; j < singleByteEscape.length; j++) {
                                bytes[i++] = singleByteEscape[j];
                            }
                            currentState = 1;
                        }
                        bytes[i++] = normalBytes[0];
                    }
                }
                else {
                    if (currentState != 1) {
                        for (int j = 0; j < singleByteEscape.length; j++) {
                            bytes[i++] = singleByteEscape[j];
                        }
                        currentState = 1;
                    }
                    bytes[i++] = normalBytes[0];
                }
            }
            charIndex++;
        }
        if (flush) {
            // Flush ends the stream in state 1: it closes state 4 with 0x0F, then writes
            // singleByteEscape unless the restored state is already 1.
            if (currentState == 4) {
                bytes[i++] = 0x0F;
                currentState = defaultState;
            }
            if (currentState != 1) {
                for (int j = 0; j < singleByteEscape.length; j++) {
                    bytes[i++] = singleByteEscape[j];
                }
                currentState = 1;
            }
        }
        // The count covers every byte written from byteIndex, escape and shift bytes included.
        return (i-byteIndex);
    }

    final static class State {
        protected State() {
        }

        private static final int[] ids = { 0x0001, 0x0002, 0x0003, 0x0004 };

        public static int[] getIds() {
            // Returns a copy, so callers cannot change the shared array.
            return ids.clone();
        }

    }

    /**
     * A single-byte result written while in state 4 goes out with no shift.
     */
    protected abstract byte[] getKatakanaBytes(char ch);

    /**
     * Returning 4 makes getBytes record the prior state in defaultState before the switch.
     */
    protected abstract int katakanaState();

}
