/*
 * Advances the reader past four 256-byte blocks, 1024 bytes in all, and returns a freshly
 * constructed Token.
 */
package app.codec;

import app.dex.io.BinaryReader;
import lib.common.data.Token;

public final class ColorTableCodec {
    public static Token read(BinaryReader reader) {
        Token target = new Token();
        reader.readBytes(256);
        reader.readBytes(256);
        reader.readBytes(256);
        reader.readBytes(256);
        return target;
    }
}
