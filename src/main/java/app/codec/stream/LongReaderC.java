/*
 * Adapts a Decoder to RangeReader: each readRange call passes its parameters, buffer, offset and
 * length unchanged to the decoder's readSpan and returns its result.
 */
package app.codec.stream;

final class LongReaderC extends RangeReader {
    private Decoder bitSource;

    LongReaderC(Decoder outer, Decoder bitSource) {
        super();
        this.bitSource = bitSource;
    }

    @Override
    public final boolean readRange(CodingParams params, byte[] data, long offset, long length) {
        return this.bitSource.readSpan(params, data, offset, length);
    }
}
