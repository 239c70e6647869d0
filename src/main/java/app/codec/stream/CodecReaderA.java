/*
 * Adapts a Codec to BlockDecoder: each decodeBlock call passes its four arguments unchanged to
 * that codec's handleBlock and returns its result.
 */
package app.codec.stream;

final class CodecReaderA extends BlockDecoder {

    private Codec codec;
    CodecReaderA(Codec outer, Codec codec) {
        super();
        this.codec = codec;
    }

    @Override
    public final boolean decodeBlock(DecodeContext context, byte[] data, int offset, int length) {
        return this.codec.handleBlock(context, data, offset, length);
    }
}
