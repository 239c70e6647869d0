/*
 * Adapts a Codec to BlockDecoder: each decodeBlock call passes its four arguments unchanged to
 * that codec's handleSegment and returns its result.
 */
package app.codec.stream;

final class GlyphMetrics extends BlockDecoder {

    private Codec codec;
    GlyphMetrics(Codec outer, Codec codec) {
        super();
        this.codec = codec;
    }

    @Override
    public final boolean decodeBlock(DecodeContext context, byte[] data, int offset, int length) {
        return this.codec.handleSegment(context, data, offset, length);
    }
}
