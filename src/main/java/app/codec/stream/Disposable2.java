/*
 * Adapts a Decoder to RangeReader: each readRange call passes its parameters, buffer and long
 * offset and length unchanged to the decoder's readSection and returns its result.
 */
package app.codec.stream;

  final class Disposable2 extends RangeReader {
    private Decoder bitSource;

    Disposable2(Decoder outer, Decoder bitSource) {
        super();
        this.bitSource = bitSource;
    }

    @Override
    public final boolean readRange(CodingParams params, byte[] data, long offset, long length) {
        return this.bitSource.readSection(params, data, offset, length);
    }
}
