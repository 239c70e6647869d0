package app.codec.stream;

import flags.Option;

abstract class BlockDecoder extends Option {
    /**
     * Implementations decode one block and report the outcome only as a boolean.
     */
    public abstract boolean decodeBlock(DecodeContext ctx, byte[] data, int offset, int length);
}
