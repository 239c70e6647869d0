/*
 * Breaks a short string into tokens one call at a time. Each scan() call skips spaces and then
 * sets tokenType to a sign, a letter n, the words odd or even, or a run of decimal digits. Letters
 * match in either case, and any other start is reported as NUMBER. getTrailingLength then gives a
 * length tied to the kind just scanned, or 0 once the input is used up.
 */
package app.style.lexer;

import css.parser.handler.CharScanner;

/**
 * Splits input made of signs, digits, 'n', 'odd' and 'even' into tokens.
 */
public class NumericTokenizer extends CharScanner {
    public static final int NUMBER = 0;
    public static final int EOF = -1;
    public static final int PLUS = 1;
    public static final int MINUS = 2;
    public static final int DIGITS = 3;
    public static final int N = 4;
    public static final int ODD = 5;
    public static final int EVEN = 6;

    public NumericTokenizer(String s) {
        super(s, true);
    }

    @Override
    protected final void scan() {
        while (true) {
            int ch = currentChar;
            if (ch == EOF) break;

            switch (ch) {
                // Spaces are consumed and the loop goes on, so "  +" yields PLUS on the first
                // call.
                case ' ' -> advance();
                case '+' -> {
                    tokenType = PLUS;
                    advance();
                    return;
                }
                case '-' -> {
                    tokenType = MINUS;
                    advance();
                    return;
                }
                case 'N', 'n' -> {
                    tokenType = N;
                    advance();
                    return;
                }
                case 'O', 'o' -> {
                    // The value advance() returns is the character tested next. A mismatch at any
                    // step leaves the letters already read behind and reports NUMBER, so "ox" ends
                    // on 'x' with NUMBER.
                    int next = advance();
                    if (next == 'D' || next == 'd') {
                        next = advance();
                        if (next == 'D' || next == 'd') {
                            advance();
                            if (currentChar == EOF) {
                                tokenType = ODD;
                            }
                            return;
                        }
                    }
                    tokenType = NUMBER;
                    return;
                }
                case 'E', 'e' -> {
                    int next = advance();
                    if (next == 'V' || next == 'v') {
                        next = advance();
                        if (next == 'E' || next == 'e') {
                            next = advance();
                            if (next == 'N' || next == 'n') {
                                advance();
                                if (currentChar == EOF) {
                                    tokenType = EVEN;
                                }
                                return;
                            }
                        }
                    }
                    tokenType = NUMBER;
                    return;
                }
                default -> {
                    // A non-digit here is reported as NUMBER without advancing, so the position
                    // stays on that character.
                    if (ch < '0' || ch > '9') {
                        tokenType = NUMBER;
                        return;
                    }

                    // Advances past each digit until advance() returns a non-digit. For "12n" it
                    // stops with the current character on 'n', and the token is DIGITS.
                    var state = 1;
                    do {
                        switch (advance()) {
                            case '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' -> state = 0;
                            default -> state = 1;
                        }
                    } while (state == 0);

                    tokenType = DIGITS;
                    return;
                }
            }
        }

        tokenType = EOF;
    }

    @Override
    protected final int getTrailingLength() {
        // At end of input this is 0 for any kind. Otherwise ODD gives 3, EVEN gives 4, the
        // one-character kinds give 1, and other kinds defer to CharScanner.
        if (currentChar == -1) return 0;

        return switch (tokenType) {
            case ODD -> 3;
            case EVEN -> 4;
            case DIGITS, N, PLUS, MINUS -> 1;
            default -> super.getTrailingLength();
        };
    }
}
