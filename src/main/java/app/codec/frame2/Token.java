/*
 * Final class with no state, built only through its single int-taking constructor.
 */
package app.codec.frame2;

public final class Token {

    public Token(final int n) {
    }
}
