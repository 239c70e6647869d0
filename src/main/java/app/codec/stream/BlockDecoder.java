package app.codec.stream;

import flags.Option;

abstract class BlockDecoder extends Option {
    /**
     * Implementations decode one block and report the outcome only as a boolean.
     */
    public abstract boolean decodeBlock(DecodeContext ctx, byte[] data, int offset, int length);

    /**
     * Parses a marker segment, as the image decoder calls it: the same as decodeBlock.
     */
    public final boolean parse(DecodeContext ctx, byte[] data, int offset, int length) {
        return decodeBlock(ctx, data, offset, length);
    }
}
