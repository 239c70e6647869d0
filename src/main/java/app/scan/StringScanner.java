package app.scan;

import app.arrays.dynamic.CharUnicodeUtil;
import app.arrays.dynamic.Maths;
import app.arrays.dynamic.SystemStrings;

/**
 * A simple scanner for a string, supporting lookahead and position tracking.
 */
public class StringScanner {
    private String input;
    private int position;

    /**
     * Creates a new scanner for the given string.
     */
    public StringScanner(final String input) {
        reset(input);
    }

    /**
     * Resets the scanner with a new string.
     */
    public void reset(final String input) {
        // A null input is stored as empty, so later calls never see null.
        this.input = input == null ? SystemStrings.EMPTY : input;
        this.position = 0;
    }

    /**
     * Returns the character at current position plus offset without consuming.
     *
     * @param offset offset from current position
     * @return character at offset or '\0' if beyond end
     */
    public char peek(final int offset) {
        final int pos = position + offset;
        // Only the end is checked. Callers must keep position + offset non-negative.
        if (pos < input.length()) {
            return input.charAt(pos);
        }
        // The '\0' value stands for "past the end", so a real '\0' in the input looks the same.
        return '\0';
    }

    /**
     * Returns the part of the input between start and end.
     *
     * @param start start position
     * @param end   end position
     * @return the substring
     */
    public String substring(final int start, final int end) {
        // The helper takes a length, not an end. For example, (2, 5) passes length 3.
        return SystemStrings.substring(input, start, end - start);
    }

    /**
     * Advances the scanner by n characters.
     */
    public void advance(final int n) {
        // This is clamped to the input length. For example, with length 4, position 3 and n 5, the
        // position becomes 4.
        position = Maths.minInt(position + n, input.length());
    }

    /**
     * Returns the current position in the input.
     */
    public int getPosition() {
        return position;
    }

    /**
     * Moves to the next character.
     */
    public void next() {
        advance(1);
    }

    /**
     * Skips whitespace characters.
     */
    public void skipWhitespace() {
        while (CharUnicodeUtil.isWhiteSpace(current())) {
            next();
        }
    }

    /**
     * Returns the current character.
     */
    public char current() {
        return peek(0);
    }

    /**
     * Returns true if the scanner is at or beyond the end of the input.
     */
    public boolean isAtEnd() {
        return position >= input.length();
    }
}
