/*
 * Parses a Digest authentication challenge header into the values of five known directives, of
 * which nonce and algorithm are exposed. parse walks the trimmed header with the shared cursor
 * pos, reading key=value pairs separated by commas or whitespace, where a value may be quoted. It
 * returns true only when the header starts with digest, ignoring case, and both realm and nonce
 * are present.
 */
package lib.common.net.cookie;

import app.array.StringUtil;
import app.array.SystemArray;

final class DigestChallenge
{
    private int pos;
    private String header;
    private int end;
    private String[] values;
    /**
     * Order matters because values uses the same indexes: realm is 0, nonce 2 and algorithm 3.
     */
    private static String[] directives = new String[] { "realm", "opaque", "nonce", "algorithm", "qop" };
    
    public DigestChallenge(final String header) {
        this.values = new String[DigestChallenge.directives.length];
        this.header = StringUtil.trim(header);
    }
    
    // Leaves pos on the first character that is not whitespace.
    private void skipWhitespace() {
        char ch = ' ';
        // ch starts as a space, so at least one character is always read. The loop stops after
        // reading a non-whitespace character, and the decrement steps back onto it.
        while (this.pos < this.end && (ch == ' ' || ch == '\t' || ch == '\r' || ch == '\n')) {
            ch = this.header.charAt(this.pos++);
        }
        --this.pos;
    }
    
    public final boolean parse() {
        if (!StringUtil.startsWith(StringUtil.toLowerCase(this.header), "digest ")) {
            return false;
        }
        // Index 6 is the space after the seven-character prefix, which the first skipWhitespace
        // moves past.
        this.pos = 6;
        this.end = this.header.length();
        while (this.pos < this.end) {
            final String[] key = { null };
            final String[] value = { null };
            key[0] = null;
            value[0] = null;
            this.skipWhitespace();
            final int keyStart = this.pos;
            // The key runs up to the next equals sign and is then trimmed and lowercased, so Realm
            // and REALM both match the table.
            while (this.pos < this.end && this.header.charAt(this.pos) != '=') {
                ++this.pos;
            }
            key[0] = StringUtil.toLowerCase(StringUtil.trim(StringUtil.substring(this.header, keyStart, this.pos - keyStart)));
            boolean parsed = false;
            // Every exit from these labelled blocks other than a successfully read value leaves
            // parsed false, which makes parse reject the whole header.
            parseValue: {
                invalid: {
                    if (this.pos < this.end) {
                        this.skipWhitespace();
                        if (this.pos + 1 < this.end) {
                            // The character after the key must be an equals sign; anything else
                            // rejects the header.
                            if (this.header.charAt(this.pos++) != '=') {
                                break parseValue;
                            }
                            this.skipWhitespace();
                            if (this.pos + 1 < this.end) {
                                boolean quoted;
                                if (this.header.charAt(this.pos) == '\"') {
                                    ++this.pos;
                                    quoted = true;
                                }
                                else {
                                    quoted = false;
                                }
                                final int valueStart = this.pos;
                                if (!quoted) {
                                    char ch;
                                    do {
                                        ch = this.header.charAt(this.pos);
                                    } while (ch != ',' && ch != ' ' && ch != '\t' && ch != '\r' && ch != '\n' && ++this.pos < this.end);
                                    if (this.pos >= this.end && valueStart == this.pos) {
                                        break invalid;
                                    }
                                }
                                else {
                                    // For a quoted value, pos jumps to the closing quote, and a
                                    // missing quote rejects the header. In Digest realm="x",
                                    // nonce=abc the opening quote is at 13, so valueStart is 14,
                                    // the closing quote is at 15 and the value is x.
                                    this.pos = StringUtil.indexOf(this.header, '\"', valueStart);
                                    if (this.pos == -1) {
                                        break invalid;
                                    }
                                }
                                value[0] = StringUtil.substring(this.header, valueStart, this.pos - valueStart);
                                // For a quoted value this skips the closing quote plus one more
                                // character, and for an unquoted one it skips the delimiter. In
                                // the realm example pos becomes 17, and skipWhitespace then lands
                                // on nonce at 18; pos may pass end, which stops the outer loop.
                                this.pos += (quoted ? 2 : 1);
                                parsed = true;
                                break parseValue;
                            }
                        }
                    }
                }
                parsed = false;
            }
            if (!parsed) {
                return false;
            }
            this.skipWhitespace();
            if (this.pos < this.end && this.header.charAt(this.pos) == ',') {
                ++this.pos;
            }
            final int index;
            // Unknown directives are ignored, but a known one seen twice makes the header invalid.
            if ((index = SystemArray.indexOf(DigestChallenge.directives, key[0])) != -1) {
                if (this.values[index] != null) {
                    return false;
                }
                this.values[index] = value[0];
            }
        }
        // A challenge that lacks realm or nonce is rejected even when every pair parsed.
        return this.values[0] != null && this.values[2] != null;
    }
    
    public final String getNonce() {
        return this.values[2];
    }
    
    public final String getAlgorithm() {
        return this.values[3];
    }
}
