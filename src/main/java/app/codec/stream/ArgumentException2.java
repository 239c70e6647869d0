/*
 * Adapts a Codec to BlockDecoder: each decodeBlock call passes its four arguments unchanged to
 * that codec's handleChunk and returns its result.
 */
package app.codec.stream;

final class ArgumentException2 extends BlockDecoder {

    private Codec codec;
    ArgumentException2(Codec outer, Codec codec) {
        super();
        this.codec = codec;
    }

    @Override
    public final boolean decodeBlock(DecodeContext context, byte[] data, int offset, int length) {
        return this.codec.handleChunk(context, data, offset, length);
    }
}
