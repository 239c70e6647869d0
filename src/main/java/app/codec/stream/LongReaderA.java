/*
 * Adapts a Decoder to RangeReader: each readRange call passes its parameters, buffer, offset and
 * length unchanged to the decoder's readExtent and returns its result.
 */
package app.codec.stream;

final class LongReaderA extends RangeReader {
    private Decoder bitSource;

    LongReaderA(Decoder outer, Decoder bitSource) {
        super();
        this.bitSource = bitSource;
    }

    @Override
    public final boolean readRange(CodingParams params, byte[] data, long offset, long length) {
        return this.bitSource.readExtent(params, data, offset, length);
    }
}
