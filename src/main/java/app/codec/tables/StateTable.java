package app.codec.tables;

/**
 * Maps a shift state (1 = single byte, 2 = katakana by escape, 3 = double byte, 4 = shifted-out
 * katakana), indexed from 0, to the switch case of StatefulEncoder that enters it: 1 writes the
 * katakana escape, 2 the double-byte escape, 3 the 0x0E shift-out; 0 writes nothing.
 */
final class StateTable {

    static final int[] stateIds = { 0, 1, 2, 3 };

    private StateTable() {
    }
}
